// Stand-in for the FloatWindow library's entry point: builds and keeps windows by tag.
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static B with(Context context) { return new B(context); }

    public static IFloatWindow get(String tag) { return windows.get(tag); }

    public static void destroy(String tag) {
        IFloatWindow w = windows.remove(tag);
        if (w != null) w.dismiss();
    }

    public static class B {
        private final Context context;
        private View view;
        private int width, height, x, y;
        private String tag = "default_float_window_tag";
        private ViewStateListener listener;

        B(Context context) { this.context = context; }

        public B setView(View v) { view = v; return this; }
        public B setWidth(int w) { width = w; return this; }
        public B setHeight(int h) { height = h; return this; }
        public B setX(int v) { x = v; return this; }
        public B setY(int v) { y = v; return this; }
        public B setTag(String t) { tag = t; return this; }
        public B setViewStateListener(ViewStateListener l) { listener = l; return this; }

        public void build() {
            // An existing tag is overwritten and a null view accepted here, whereas the
            // FloatWindow library throws in both cases.
            windows.put(tag, new IFloatWindow(context, view, width, height, x, y, listener));
        }
    }
}
