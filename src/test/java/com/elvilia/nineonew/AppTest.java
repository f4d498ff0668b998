/*
 * Base for the Robolectric tests. Before each test it starts a local Backend HTTP server with the
 * default data and signs in with the member token; after each test it stops that server. A test
 * may swap the data mid-way with serve, which starts a fresh server with an empty request log.
 * HTTP answers are posted to the main looper, which runs posted work only when the test idles it,
 * so the helpers idle it while polling. waitForRequests also checks the app's OkHttp dispatcher
 * for calls still running.
 */
package com.elvilia.nineonew;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import com.elvilia.nineonew.utils.OkHttpUtils;
import com.elvilia.nineonew.utils.SaveUtil;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Backend;

/** Runs the app under Robolectric against the backend stand-in, signed in as the member. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() {
        serve(Backend.defaultData());
        SaveUtil.INSTANCE.setToken("token-member");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Serves other data from here on, e.g. the default data with one value replaced. */
    protected void serve(String data) {
        // Only one server runs at a time: the old one is stopped before the new one opens on a
        // fresh port.
        if (backend != null) backend.stop();
        backend = Backend.start(data);
        // Each server gets a different port, so its base URL is published again under
        // nineonew.api.
        System.setProperty("nineonew.api", backend.baseUrl());
    }

    /** Lets the main looper run the answers that arrive until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A condition that never holds fails the test after about five seconds instead of hanging
        // it.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last. */
    protected static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int count(String path) {
        // The server thread adds to this synchronized list, and streaming it must hold the list's
        // lock by hand.
        synchronized (backend.requests) {
            return (int) backend.requests.stream().filter(r -> r[0].equals(path)).count();
        }
    }

    /** Waits until the backend got n requests on the path and the app handled every answer. */
    protected void waitForRequests(String path, int n) {
        // Idling once more runs callbacks that were posted just as the last call finished.
        waitFor(() -> count(path) >= n && http().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OkHttpClient http() {
        try {
            // Reads the singleton's private client field; if that field is renamed, every wait
            // fails with an AssertionError.
            Field client = OkHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            return (OkHttpClient) client.get(OkHttpUtils.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
