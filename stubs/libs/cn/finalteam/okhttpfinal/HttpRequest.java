// Stand-in for OkHttpFinal's HttpRequest: downloads a URL into a file with OkHttp on its own thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url, File target, FileDownloadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!r.isSuccessful()) throw new java.io.IOException("HTTP " + r.code());
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) dir.mkdirs();
                long total = r.body().contentLength(), done = 0, t0 = System.currentTimeMillis();
                try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int pct = total > 0 ? (int) (done * 100 / total) : 0;
                        long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - t0);
                        main.post(() -> callback.onProgress(pct, speed));
                    }
                }
                main.post(callback::onDone);
            } catch (Exception e) {
                main.post(callback::onFailure);
            }
        }).start();
    }
}
