/*
 * Drives the user screen as the member. The header fills from user/detail and reloads on resume.
 * The six menu rows open their screens or ask to cancel the account. The video shortcuts open the
 * list filtered by type, and logout asks for confirmation before clearing the token. Each test
 * calls open first, which waits until the header shows user 1001, so later checks see the loaded
 * detail.
 */
package com.elvilia.nineonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.elvilia.nineonew.ui.activity.ClauseActivity;
import com.elvilia.nineonew.ui.activity.CustomerServiceActivity;
import com.elvilia.nineonew.ui.activity.InformationActivity;
import com.elvilia.nineonew.ui.activity.LoginActivity;
import com.elvilia.nineonew.ui.activity.PrivateActivity;
import com.elvilia.nineonew.ui.activity.SettingActivity;
import com.elvilia.nineonew.ui.activity.UserActivity;
import com.elvilia.nineonew.ui.activity.VideoListsActivity;
import com.elvilia.nineonew.ui.activity.VipActivity;
import com.elvilia.nineonew.utils.SaveUtil;
import java.util.TimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The user centre's header, menu, video shortcuts and logout. */
@Config(qualifiers = "w360dp-h800dp")
public class UserCentreTest extends AppTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own controller, and open sets it
     * up.
     */
    private final ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class);
    private UserActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private UserActivity open() {
        // Sets the JVM default zone to UTC, so member_time shows as 2030-01-01 00:00 on any
        // machine. The zone is not restored afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        activity = controller.setup().get();
        waitFor(() -> text(R.id.tvID).equals("用户ID：1001"));
        return activity;
    }

    private Intent next() {
        // Consumes the next started intent and returns null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void headerShowsTheUserDetailAndReloadsOnResume() {
        open();
        assertEquals("用户名称：member", text(R.id.tvName));
        assertEquals("会员有效期：2030-01-01 00:00", text(R.id.tvTime));
        // The detail request carries only the member's token.
        assertEquals("{\"token\":\"token-member\"}", backend.lastBody("user/detail").toString());
        int before = count("user/detail");
        // Pausing and resuming must send one more user/detail request.
        controller.pause().resume();
        waitForRequests("user/detail", before + 1);
    }

    @Test
    public void menuRowsOpenTheirScreensAndCancelAccountSignsOut() {
        open();
        RecyclerView rows = activity.findViewById(R.id.rvMine);
        // Only the first five rows open screens; the sixth, cancel account, opens a confirm dialog
        // instead.
        String[] labels = {"会员专属权益", "设置", "隐私协议", "注册协议", "客服", "注销账户"};
        Class<?>[] screens = {VipActivity.class, SettingActivity.class, PrivateActivity.class, ClauseActivity.class,
                CustomerServiceActivity.class};
        // getChildCount counts only the rows laid out, so all six must fit on the configured
        // display.
        assertEquals(6, rows.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = rows.getChildAt(i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.item_text)).getText().toString());
            row.performClick();
            // Each intent is consumed here, so the assertNull below proves the last row started
            // nothing.
            if (i < 5) assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        assertNull(next());
        // Confirming the cancel-account dialog signs out: the login screen opens, the token is
        // cleared and the ID line falls back to its placeholder.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(SaveUtil.INSTANCE.getToken());
        assertEquals("用户ID：暂未登录", text(R.id.tvID));
    }

    @Test
    public void videoShortcutsOpenTheListWithTheirType() {
        open();
        int[] ids = {R.id.tvPublish, R.id.publishLayout, R.id.auditLayout, R.id.deleteLayout};
        // Each shortcut passes its type as a string extra; the list screen then sends it as the
        // type field of video/list.
        String[] types = {"3", "2", "1", "-1"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent intent = next();
            assertEquals(VideoListsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
        }
        activity.findViewById(R.id.lvInformation).performClick();
        assertEquals(InformationActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("版本1.0.0", text(R.id.edition));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheTokenAndShowsPlaceholders() {
        open();
        activity.findViewById(R.id.logout).performClick();
        // Cancelling keeps the member token.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("token-member", SaveUtil.INSTANCE.getToken());
        activity.findViewById(R.id.logout).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(SaveUtil.INSTANCE.getToken());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // All three header lines fall back to their not-signed-in placeholders.
        assertEquals("ID：暂未登录", text(R.id.tvID));
        assertEquals("昵称：暂未登录", text(R.id.tvName));
        assertEquals("会员有效期：暂无开通会员", text(R.id.tvTime));
    }
}
