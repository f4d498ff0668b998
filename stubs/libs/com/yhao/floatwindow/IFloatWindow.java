// Stand-in for the FloatWindow library's window: a view added to the WindowManager on first show.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class IFloatWindow {
    final View view;
    final ViewStateListener listener;
    private final WindowManager wm;
    private final WindowManager.LayoutParams lp;
    private boolean added;

    IFloatWindow(Context context, View view, int width, int height, int x, int y, ViewStateListener listener) {
        this.view = view;
        this.listener = listener;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
    }

    public void show() {
        if (!added) {
            wm.addView(view, lp);
            added = true;
        }
        view.setVisibility(View.VISIBLE);
        if (listener != null) listener.onShow();
    }

    public void hide() {
        view.setVisibility(View.GONE);
        if (listener != null) listener.onHide();
    }

    public int getX() { return lp.x; }

    public int getY() { return lp.y; }

    void dismiss() {
        if (added) wm.removeView(view);
        added = false;
        if (listener != null) listener.onDismiss();
    }
}
