/*
 * Opens each screen on its own, checks the toolbar title, taps the back arrow and expects the
 * screen to finish. For the agreement screens it also reads the URL last loaded into the WebView.
 */
package com.elvilia.nineonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;
import com.elvilia.nineonew.ui.activity.ClauseActivity;
import com.elvilia.nineonew.ui.activity.CustomerServiceActivity;
import com.elvilia.nineonew.ui.activity.InformationActivity;
import com.elvilia.nineonew.ui.activity.LoginActivity;
import com.elvilia.nineonew.ui.activity.PrivateActivity;
import com.elvilia.nineonew.ui.activity.SettingActivity;
import com.elvilia.nineonew.ui.activity.VipAgreementActivity;
import com.elvilia.nineonew.ui.activity.VipExchangeCodeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The agreement pages and the other screens open with their title and back arrow. */
public class ScreensTest extends AppTest {
    private Activity open(Class<? extends Activity> screen, String title) {
        // Robolectric's setup drives create, start and resume, so the title is set by the time it
        // is checked.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        activity.findViewById(R.id.toolbar_left_image_back).performClick();
        assertTrue(activity.isFinishing());
        // The activity is returned after finishing but is never destroyed, so its WebView can
        // still be read.
        return activity;
    }

    private static String page(Activity activity) {
        // Reads the URL the app asked the WebView to load, through Robolectric's shadow.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void agreementPagesLoadTheirPage() {
        // Two agreements load fixed addresses. The clause and privacy pages are built on the
        // served base URL, so they follow each test's server.
        assertEquals("https://docs.example/static/78/pbapp221111282.html", page(open(VipAgreementActivity.class, "会员协议")));
        assertEquals("https://docs.example/static/7/poppo121111020.html", page(open(VipExchangeCodeActivity.class, "兑换码协议")));
        assertEquals(backend.baseUrl() + "page/clause.html", page(open(ClauseActivity.class, "注册协议")));
        assertEquals(backend.baseUrl() + "page/private.html", page(open(PrivateActivity.class, "隐私协议")));
    }

    @Test
    public void otherScreensOpenWithTheirTitle() {
        open(SettingActivity.class, "设置");
        open(CustomerServiceActivity.class, "客服");
        open(InformationActivity.class, "消息");
        open(LoginActivity.class, "登录");
    }
}
