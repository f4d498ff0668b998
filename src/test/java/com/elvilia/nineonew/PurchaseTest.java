/*
 * Walks each payment channel through both purchase entry points: the membership popup that a
 * non-member gets by tapping download in the video list, and the VIP screen. Every test loops over
 * both points. Each open serves fresh data, so request counts restart at zero every round. The
 * channel's pay_status picks the route. With alipay the chosen tier is ordered directly. With
 * reapal and sxy a payment-method popup leads to a browser page or a WeChat mini program. With
 * sand, signed fields go to a cashier, and with false the purchase is refused.
 */
package com.elvilia.nineonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.elvilia.nineonew.ui.activity.VideoListsActivity;
import com.elvilia.nineonew.ui.activity.VipActivity;
import com.elvilia.nineonew.utils.SaveUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/**
 * Each purchase route, from the membership popup of the video list and from the
 * VIP screen, as the server's channel names it.
 */
@Config(shadows = ShadowWXApi.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class PurchaseTest extends AppTest {
    /**
     * The screen or list opened last; payBy and opened read popups and started intents through it.
     */
    private Activity activity;

    /** Opens the popup (vip false) or the VIP screen as a non-member, with the channel paying by payStatus. */
    private View open(boolean vip, String payStatus) {
        // Both replacements need the exact text and spacing of data.json. String.replace changes
        // every match and changes nothing at all when the text differs.
        serve(Backend.defaultData().replace("\"status\": 1", "\"status\": 0")
                .replace("\"pay_status\": \"alipay\"", "\"pay_status\": \"" + payStatus + "\""));
        // The free user's token, since the popup route only appears for a non-member.
        SaveUtil.INSTANCE.setToken("token-free");
        Class<? extends Activity> screen = vip ? VipActivity.class : VideoListsActivity.class;
        activity = Robolectric.buildActivity(screen).setup().get();
        // The VIP screen is ready once config and the tier list have arrived. The list also needs
        // user info and channel before the download button of its first row opens the popup.
        waitForRequests("config", 1);
        waitForRequests("vip/list", 1);
        if (vip) return activity.getWindow().getDecorView();
        waitForRequests("user/info", 1);
        waitForRequests("channel", 1);
        RecyclerView list = activity.findViewById(R.id.rvRecord);
        list.getChildAt(0).findViewById(R.id.item_download).performClick();
        // The popup's content view is returned in place of a screen, so buy and the price lookups
        // work the same on both routes.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void buy(View screen) {
        screen.findViewById(R.id.btn_purchase).performClick();
    }

    /** Waits for the payment-method popup and pays there, by WeChat or by Alipay. */
    private void payBy(int method) {
        // The method popup is recognised by its op_button, so the membership popup, which stays
        // the latest until then, does not end the wait.
        waitFor(() -> {
            PopupWindow latest = shadowOf(activity.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() && latest.getContentView().findViewById(R.id.op_button) != null;
        });
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) popup.findViewById(R.id.op_RadioGroup)).check(method);
        String text = ((TextView) popup.findViewById(R.id.op_button)).getText().toString();
        // The first tier is selected by default, so the button shows its 30.00 amount after the
        // label of the chosen method.
        assertEquals((method == R.id.op_aliPay ? "支付宝：" : "微信：") + "30.00元", text);
        // Counted before the click, so the wait is for this purchase, not for an earlier one on
        // the same server.
        int items = count("pay/item");
        popup.findViewById(R.id.op_button).performClick();
        waitForRequests("pay/item", items + 1);
        // pay_type carries the chosen method: 2 for Alipay, 1 for WeChat. The sand route skips
        // this popup and sends 0.
        assertEquals(method == R.id.op_aliPay ? 2 : 1, backend.lastBody("pay/item").get("pay_type").getAsInt());
    }

    private String opened() {
        // Consumes the next started intent; when none was started, the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void tiersShowAndAlipayOrdersTheChosenTierOnce() {
        for (boolean vip : new boolean[] {false, true}) {
            View screen = open(vip, "alipay");
            // Prices and durations come from the vip/list answer.
            assertEquals("68元", ((TextView) screen.findViewById(R.id.price2_price)).getText().toString());
            assertEquals("365天", ((TextView) screen.findViewById(R.id.price3_time)).getText().toString());
            assertTrue(screen.findViewById(R.id.lin_price1).isSelected());
            // Selecting one tier deselects the others.
            screen.findViewById(R.id.lin_price2).performClick();
            assertFalse(screen.findViewById(R.id.lin_price1).isSelected());
            assertTrue(screen.findViewById(R.id.lin_price2).isSelected());
            int channels = count("channel");
            // A quick double tap must still give a single channel lookup and a single order.
            buy(screen);
            buy(screen);
            waitForRequests("order", 1);
            assertEquals(channels + 1, count("channel"));
            // The order names the tier picked above, with id 2.
            assertEquals(2, backend.lastBody("order").get("level_id").getAsInt());
        }
    }

    @Test
    public void reapalOpensTheCodePageInTheBrowser() {
        for (boolean vip : new boolean[] {false, true}) {
            // Reapal opens code_url from the pay/item answer, which the local server builds as
            // pay/code?order= followed by the order number.
            buy(open(vip, "reapal"));
            payBy(R.id.op_weChat_payment);
            assertTrue(opened().startsWith(backend.baseUrl() + "pay/code?order="));
        }
    }

    @Test
    public void sxyPaysInTheMiniProgramByWeChatOrInTheBrowserByAlipay() {
        for (boolean vip : new boolean[] {false, true}) {
            View screen = open(vip, "sxy");
            buy(screen);
            payBy(R.id.op_weChat_payment);
            // ShadowWXApi keeps requests from every test, so only its last entry belongs to this
            // purchase.
            WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) ShadowWXApi.sent.get(ShadowWXApi.sent.size() - 1);
            assertEquals("gh_000000000000", req.userName);
            assertTrue(req.path.startsWith("pages/directPay/directPay?action=epPay&payUrl="));
            // A second purchase on the same screen, this time by Alipay, opens the redirectUrl
            // from the pay/item answer instead.
            buy(screen);
            payBy(R.id.op_aliPay);
            assertTrue(opened().startsWith(backend.baseUrl() + "pay/redirect?order="));
        }
    }

    @Test
    public void sandHandsItsSignedFieldsToTheCashier() throws Exception {
        for (boolean vip : new boolean[] {false, true}) {
            // Cleared each round, so the first PayUtil entry and the test-tag lines come from this
            // round only.
            ShadowLog.clear();
            buy(open(vip, "sand"));
            waitForRequests("pay/item", 1);
            // This route has no method popup, so pay_type is 0.
            assertEquals(0, backend.lastBody("pay/item").get("pay_type").getAsInt());
            List<ShadowLog.LogItem> cashier = ShadowLog.getLogsForTag("PayUtil");
            // The PayUtil entry is the prefix CashierPay followed by the request as JSON.
            JSONObject request = new JSONObject(cashier.get(0).msg.substring("CashierPay ".length()));
            // The local server signs with an MD5 digest written as 32 lowercase hex digits.
            assertTrue(request.getString("sign").matches("[0-9a-f]{32}"));
            assertEquals("30.00", request.getString("order_amt"));
            assertEquals("NO", request.getString("accsplit_flag"));
            assertEquals("sandcash://scpay", request.getString("jump_scheme"));
            List<String> signed = new ArrayList<>();
            // Each test-tag line that starts with accsplit_flag= is split at & into key=value
            // pairs, keeping only the keys. The expected list is in alphabetical order.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test"))
                if (item.msg.startsWith("accsplit_flag=")) for (String pair : item.msg.split("&")) signed.add(pair.split("=")[0]);
            assertEquals(List.of("accsplit_flag", "create_ip", "create_time", "mer_key", "mer_no", "mer_order_no",
                    "notify_url", "order_amt", "pay_extra", "sign_type", "store_id", "version"), signed);
        }
    }

    @Test
    public void falseSuspendsTheRechargeAndLetsTheButtonAskAgain() {
        for (boolean vip : new boolean[] {false, true}) {
            View screen = open(vip, "false");
            int channels = count("channel");
            buy(screen);
            waitForRequests("channel", channels + 1);
            // The toast says recharge is suspended, and the purchase stops before pay/type.
            assertEquals("暂停会员充值业务！", ShadowToast.getTextOfLatestToast());
            // The button stays usable: a second tap looks up the channel once more.
            buy(screen);
            waitForRequests("channel", channels + 2);
            assertEquals(0, count("pay/type"));
        }
    }
}
