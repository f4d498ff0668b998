/*
 * Checks that three kinds of failure each reach onError on the main thread and never onSuccess: a
 * refused connection, a 404 status, and a 200 answer whose body is not JSON.
 */
package com.elvilia.nineonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import com.elvilia.nineonew.utils.OkHttpUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

/** The rule every request rests on: a failure of any kind reaches onError, on the main thread. */
public class OkHttpUtilsTest extends AppTest {
    private final List<String> errors = new ArrayList<>();

    private void post(String url) {
        OkHttpUtils.getInstance().postJson(url, "{}", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                fail("answered " + data);
            }

            @Override
            public void onError(String meg) {
                // An assertion failing here surfaces in the test while waitFor idles the main
                // looper.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                errors.add(meg);
            }
        });
        // The main looper has not run yet, so this count is taken before the answer. Waiting for
        // one more error makes each post finish before the next one starts.
        int before = errors.size();
        waitFor(() -> errors.size() > before);
    }

    @Test
    public void aFailedRequestABadStatusAndABodyThatIsNoJsonObjectReachOnError() {
        // Nothing is expected to listen on port 1 of this machine, so the connection itself fails.
        post("http://127.0.0.1:1/user/detail");
        post(backend.baseUrl() + "no/such/path");
        assertEquals("HTTP 404", errors.get(1));
        // The server answers media paths with status 200 and a plain-text body, so parsing fails
        // and gives the third error.
        post(backend.baseUrl() + "media/11.mp4");
        assertEquals(3, errors.size());
    }
}
