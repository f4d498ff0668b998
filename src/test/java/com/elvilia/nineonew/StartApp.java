/*
 * Opens the user screen on a 360 by 800 dp display and waits until the ID line has its prefix. It
 * then prints the text of every visible TextView, walking the views depth first.
 */
package com.elvilia.nineonew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elvilia.nineonew.ui.activity.UserActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The start (README): the launcher screen against the backend stand-in, printing what it shows. */
@Config(qualifiers = "w360dp-h800dp")
public class StartApp extends AppTest {
    @Test
    public void start() {
        System.out.println("backend stand-in at " + backend.baseUrl());
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView id = activity.findViewById(R.id.tvID);
        waitFor(() -> id.getText().toString().startsWith("用户ID："));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
