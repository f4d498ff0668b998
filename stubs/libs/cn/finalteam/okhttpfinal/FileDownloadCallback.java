// Stand-in for OkHttpFinal's download callback: override what you need.
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {}
    public void onProgress(int progress, long networkSpeed) {}
    public void onDone() {}
    public void onFailure() {}
}
