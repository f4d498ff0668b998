// Stand-in for the telecom sign-in SDK's bridge: its handler takes messages and drops them.
package cn.com.chinatelecom.account.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CtAccountJsBridge {
    public static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {}
    };
}
