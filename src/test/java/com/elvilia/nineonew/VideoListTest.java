/*
 * Drives the video list with the member's or the free user's token. It covers the list contents
 * per type, playing, renaming and deleting a row, and downloading or getting the membership popup.
 * It also covers payment results handed back through onActivityResult, the check on entry that may
 * open the VIP screen, and resizing the floating camera by dragging. The server keeps running
 * across opens within a test, so open counts video/list requests before building and waits for one
 * more; later waits likewise add to earlier counts.
 */
package com.elvilia.nineonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.elvilia.nineonew.ui.activity.VideoListsActivity;
import com.elvilia.nineonew.ui.activity.VipActivity;
import com.elvilia.nineonew.utils.SaveUtil;
import com.pay.paytypelibrary.OrderInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.yhao.floatwindow.FloatWindow;
import standin.Backend;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The video list, its rows, payment results, the home check, the floating camera. */
@Config(shadows = ShadowWXApi.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class VideoListTest extends AppTest {
    /**
     * The screen opened last; list, title and tap all read it.
     */
    private VideoListsActivity activity;

    private VideoListsActivity open(String token, String type) {
        SaveUtil.INSTANCE.setToken(token);
        // The type extra is sent as the type field of video/list, and the server matches it
        // against each video's type.
        Intent intent = new Intent().putExtra("type", type);
        int lists = count("video/list");
        activity = Robolectric.buildActivity(VideoListsActivity.class, intent).setup().get();
        waitForRequests("video/list", lists + 1);
        return activity;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rvRecord);
    }

    private String title(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.item_title)).getText().toString();
    }

    private void tap(int row, int control) {
        list().getChildAt(row).findViewById(control).performClick();
    }

    @Test
    public void showsTheListOfItsTypeOrTheRecycleBinAndHidesAnEmptyOne() {
        open("token-member", "2");
        // The server answers only with the signed-in user's videos of the requested type.
        assertEquals("2", backend.lastBody("video/list").get("type").getAsString());
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("video two", title(0));
        // Type -1 lists the recycle bin.
        open("token-member", "-1");
        assertEquals("-1", backend.lastBody("video/list").get("type").getAsString());
        assertEquals("old video", title(0));
        open("token-free", "1");
        // With no matching videos the server's data is an empty array, and the list is hidden.
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void tappingAVideoPlaysIt() {
        open("token-member", "3");
        list().getChildAt(0).performClick();
        // The row's long_link, which the server prefixes with its base URL, is passed on as the
        // url extra.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "media/11.mp4", play.getStringExtra("url"));
        // The player is built from that very intent, so its VideoView gets the same URI and is
        // started.
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(play.getStringExtra("url"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void renameSendsTheTappedVideosTrimmedTitle() {
        open("token-free", "3");
        // Row 1 is the free user's second video, with id 22. The dialog's view is its text field,
        // and the server stores the title exactly as sent. The list showing renamed therefore
        // means the spaces were trimmed before sending.
        tap(1, R.id.item_edit);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("  renamed  ");
        press(AlertDialog.BUTTON_POSITIVE);
        // The second video/list request is the reload after the rename.
        waitForRequests("video/list", 2);
        assertEquals(22, backend.lastBody("video/rename").get("file_id").getAsInt());
        assertEquals("renamed", title(1));
        assertEquals("free one", title(0));
    }

    @Test
    public void deleteAsksThenDeletesThatVideo() {
        open("token-free", "3");
        tap(0, R.id.item_del);
        // Cancelling must send nothing; only the confirmed tap reaches video/delete_complete.
        press(AlertDialog.BUTTON_NEGATIVE);
        tap(0, R.id.item_del);
        press(AlertDialog.BUTTON_POSITIVE);
        waitForRequests("video/list", 2);
        assertEquals(1, count("video/delete_complete"));
        // file_id arrives as the string [21]. The server strips brackets and spaces, splits at
        // commas and removes each id it finds.
        assertEquals("[21]", backend.lastBody("video/delete_complete").get("file_id").getAsString());
        // The reload then shows only the other video.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("free two", title(0));
    }

    @Test
    public void aMemberDownloadsToTheGalleryAndANonMemberGetsThePopup() throws Exception {
        open("token-member", "3");
        // The download choice needs the member's user/info answer first.
        waitForRequests("user/info", 1);
        tap(0, R.id.item_download);
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The file lands in the public Tools directory, named after the row title, holding the
        // bytes the server returned for its media path.
        File[] files = Environment.getExternalStoragePublicDirectory("Tools").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("video one"));
        assertEquals("stand-in video media/11.mp4", Files.readString(files[0].toPath()));
        // A media-scanner broadcast follows, so the saved file is indexed.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

        open("token-free", "3");
        // Same server, so the free user's user/info is the second such request.
        waitForRequests("user/info", 2);
        tap(0, R.id.item_download);
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void paymentResultsLaunchTheMiniProgramOrShowTheUnionPayDialog() {
        open("token-member", "3");
        OrderInfo info = new OrderInfo();
        info.tokenId = "tok1";
        info.ghOriId = "gh_1";
        info.pathUrl = "pages/pay?";
        info.miniProgramType = "0";
        // With request code 100 and RESULT_OK, the OrderInfo's ghOriId becomes the mini program's
        // user name. Its path is pathUrl followed by token_id= and the tokenId.
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("orderInfo", info));
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) ShadowWXApi.sent.get(ShadowWXApi.sent.size() - 1);
        assertEquals("gh_1", req.userName);
        assertEquals("pages/pay?token_id=tok1", req.path);
        // Request code 10 with pay_result SUCCESS shows a dialog instead.
        shadowOf(activity).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "SUCCESS"));
        assertEquals("支付成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void homeCheckOpensVipOnlyForANonMemberWithinTheLoginLimit() {
        String[] tokens = {"token-free", "token-member", "token-tourist"};
        for (String token : tokens) {
            open(token, "3");
            // Waits until user/detail has been asked at least as often as channel so far, then
            // checks what this open started.
            waitForRequests("user/detail", count("channel"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (token.equals("token-free")) {
                assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
                // Only the free non-member is sent to the VIP screen, with login as its login
                // extra; the member and the tourist stay where they are.
                assertEquals("login", next.getStringExtra("login"));
            } else {
                assertNull(token, next);
            }
        }
        // A fresh server with statusNum 0 in its data restarts the counts, hence the wait for a
        // single user/detail. The same free user then gets no VIP screen.
        serve(Backend.defaultData().replace("\"statusNum\": 3", "\"statusNum\": 0"));
        open("token-free", "3");
        waitForRequests("user/detail", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void draggingTheFloatingCameraMoreThan10PxRebuildsItWithTheNewSize() {
        open("token-member", "3");
        activity.findViewById(R.id.iv_float_camera).performClick();
        // getFloatCameraView and getCamera expose the window and the camera to the test.
        View window = activity.getFloatCameraView();
        assertNotNull(activity.getCamera());
        assertEquals(300, window.getLayoutParams().width);
        // A 5 by 5 px drag stays within the threshold and keeps the same view.
        drag(window, 5, 5);
        assertSame(window, activity.getFloatCameraView());
        // A 25 by 20 px drag rebuilds the window: the width becomes 300 + 25 = 325 and the height
        // 420, and the new view is attached.
        drag(window, 25, 20);
        assertNotSame(window, activity.getFloatCameraView());
        assertEquals(325, activity.getFloatCameraView().getLayoutParams().width);
        assertEquals(420, activity.getFloatCameraView().getLayoutParams().height);
        assertTrue(activity.getFloatCameraView().isAttachedToWindow());
        // A second tap removes the window named floatCamera and releases the camera.
        activity.findViewById(R.id.iv_float_camera).performClick();
        assertNull(FloatWindow.get("floatCamera"));
        assertNull(activity.getCamera());
    }

    private static void drag(View view, float dx, float dy) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. The press
        // starts at (10, 10) and is released dx and dy further on.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        // Advances the main looper by 50 ms, so work queued by the release runs, including work
        // delayed up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
