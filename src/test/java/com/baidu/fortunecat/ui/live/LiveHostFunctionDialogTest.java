package com.baidu.fortunecat.ui.live;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.SelectLiveDialog;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.live.widget.dialog.LiveRoomUserInfoDialog;
import com.baidu.tieba.sdk.internal.HostLivePageActivity;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host room's settings panel (jobs G5): an anchor (u2) goes live from the chooser and switches mute, mirror,
 * camera and flash light on the pusher; the panel follows the pusher's state (mirror on the front camera only, the
 * flash light on the back one). The anchor's user card from a viewer's chat line mutes the viewer (lemon 3).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHostFunctionDialogTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void anchorSwitchesMuteMirrorCameraAndFlash() throws Exception {
        HostLivePageActivity host = goLive();
        View settings = host.findViewById(R.id.iv_live_setting);
        StandInApp.waitFor(() -> settings.isShown());

        Thread.sleep(600); // the app's double-tap guard, between taps
        settings.performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(panel, R.id.switch_mute);
        assertEquals("静音模式已开启\n现在观众无法听到你的声音", ShadowToast.getTextOfLatestToast());
        tap(panel, R.id.switch_mirror);
        assertEquals("镜像已开启\n观众看到的画面和你左右相反", ShadowToast.getTextOfLatestToast());

        tap(panel, R.id.switch_camera); // the back camera: no mirror, a flash light
        tap(panel, R.id.switch_mirror);
        assertEquals("镜像不可用", ShadowToast.getTextOfLatestToast());
        tap(panel, R.id.switch_flashlight);
        assertEquals(R.mipmap.flashlight_open, shadowOf(((ImageView) panel.findViewById(R.id.flashlight_iv)).getDrawable()).getCreatedFromResId());
        tap(panel, R.id.switch_mute);
        assertEquals("静音模式已关闭\n观众可以听到你的声音啦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A viewer's chat line (u1's phone, ala/sdk/v1/open/sendMsg) shows in the host room; its name opens the user card
     * with the anchor's management, whose "this live" mute, confirmed, mutes the viewer on the live server: the room
     * shows the notice and the viewer's next line is refused; the card then offers to lift the mute, which lets the
     * viewer speak again.
     */
    @Test
    public void anchorMutesAViewerFromTheirChatLine() throws Exception {
        HostLivePageActivity host = goLive();
        View room = host.getWindow().getDecorView();
        String liveId = new JSONObject(server.get("ala/sdk/v1/open/startLive")).getJSONObject("data").getString("live_id"); // the anchor's live
        String said = URLEncoder.encode("能看看底款吗", "utf-8");
        assertEquals(0, phone("u1", "ala/sdk/v1/open/sendMsg?live_id=" + liveId + "&content=" + said).getInt("errno"));

        TextView line = (TextView) StandInApp.waitForText(room, "能看看底款吗");
        Thread.sleep(600); // the app's double-tap guard
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line); // the sender's name
        LiveRoomUserInfoDialog[] card = new LiveRoomUserInfoDialog[1];
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LiveRoomUserInfoDialog
                && (card[0] = (LiveRoomUserInfoDialog) ShadowDialog.getLatestDialog()).isShowing());
        StandInApp.waitForText(card[0].getWindow().getDecorView(), "爱收藏，爱生活"); // u1's profile, from gapi/user/info
        card[0].findViewById(R.id.user_info_manage).performClick();
        assertTrue(StandInApp.pressInDialog("本场禁言"));
        assertTrue(StandInApp.pressInDialog(host.getString(R.string.confirm)));

        StandInApp.waitFor(() -> "已禁言".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(StandInApp.waitForText(room, "招财小猫 你已被主播禁言")); // the live server's notice of the mute
        assertEquals(403, phone("u1", "ala/sdk/v1/open/sendMsg?live_id=" + liveId + "&content=" + said).getInt("errno"));

        // the card again: the live server's ban state (personInfo) offers to lift it
        Thread.sleep(600);
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() != card[0] && ShadowDialog.getLatestDialog() instanceof LiveRoomUserInfoDialog
                && Integer.valueOf(1).equals(((LiveRoomUserInfoDialog) ShadowDialog.getLatestDialog()).getImBannedStatus()));
        ShadowDialog.getLatestDialog().findViewById(R.id.user_info_manage).performClick();
        assertTrue(StandInApp.pressInDialog("取消本场禁言"));
        assertTrue(StandInApp.pressInDialog(host.getString(R.string.confirm)));
        StandInApp.waitFor(() -> "已解除禁言".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, phone("u1", "ala/sdk/v1/open/sendMsg?live_id=" + liveId + "&content=" + said).getInt("errno"));
    }

    /** u2 goes live from the chooser: the live SDK's host page with the room. */
    private HostLivePageActivity goLive() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandInApp.signInAs(home, "13812345678", server, "u2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SelectLiveDialog chooser = new SelectLiveDialog(home);
        chooser.show();
        chooser.findViewById(R.id.btn_identify).performClick();
        Intent[] page = new Intent[1];
        StandInApp.waitFor(() -> (page[0] = shadowOf(home).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(HostLivePageActivity.class, page[0]).setup().get();
    }

    /** A request from a stored user's own phone (its own session, bound to the user on the server). */
    private JSONObject phone(String buid, String path) throws Exception {
        return new JSONObject(server.getAs(buid, path));
    }

    private static void tap(View panel, int id) throws InterruptedException {
        Thread.sleep(600);
        panel.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
