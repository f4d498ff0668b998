/*
 * Sends JSON POST requests through one shared OkHttpClient and hands each outcome back on the main
 * thread. A 2xx reply whose body parses as a JSON object reaches onSuccess. A network failure, a
 * non-2xx status or a parse error reaches onError with a message. Callers may therefore touch
 * views directly from either callback.
 */
package com.elvilia.nineonew.utils;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface HttpCallBack {
        void onSuccess(JSONObject data);
        void onError(String meg);
    }

    /**
     * Created on the first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public void postJson(String url, String json, final HttpCallBack callBack) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into "null" rather than passing null.
                error(callBack, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A 404 reply, for example, gives the message "HTTP 404".
                        error(callBack, "HTTP " + response.code());
                        return;
                    }
                    // A body that is a JSON array or plain text throws JSONException and goes to
                    // onError.
                    final JSONObject data = new JSONObject(response.body().string());
                    handler.post(() -> callBack.onSuccess(data));
                } catch (IOException | JSONException e) {
                    error(callBack, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path, so the response is closed after success, a status error
                    // or a parse failure.
                    response.close();
                }
            }
        });
    }

    private void error(final HttpCallBack callBack, final String msg) {
        handler.post(() -> callBack.onError(msg));
    }
}
