package com.baidu.fortunecat.ui.live.widget.identify;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.SelectLiveDialog;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.lemon.live.LiveEnterKt;
import com.baidu.tieba.sdk.internal.HostLivePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live appraisal's link-mic queue, host side: an appraiser (u2) starts an appraisal live from the live chooser;
 * the host room shows the appraisal queue, and the bottom bar's appraisal switch closes the queue on the live server,
 * which then refuses a viewer's application.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHostIdentifyQueueTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void appraiserClosesTheQueueFromTheHostRoom() throws Exception {
        HostLivePageActivity host = goLive();
        View queue = host.findViewById(R.id.live_room_queue_view);
        View identify = host.findViewById(R.id.iv_live_identify);
        StandInApp.waitFor(() -> queue.getVisibility() == View.VISIBLE && identify.getVisibility() == View.VISIBLE);
        String live = String.valueOf(LiveEnterKt.getEnterLiveId());
        assertNotEquals("0", live);

        identify.performClick(); // the queue is open: close it
        String[] applied = new String[1];
        StandInApp.waitFor(() -> (applied[0] = apply(live)).contains("\"errno\":400"));
        assertTrue(applied[0], applied[0].contains("主播未开启连麦"));
        assertNotEquals(host.getString(R.string.live_host_identify_close_fail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A viewer's application (u1's phone, ala/livechat/queue/apply) reaches the host room's queue through the room's
     * messages; the anchor opens it from the queue and refuses it with a reason (ala/livechat/queue/refuse), which the
     * viewer's wait info then gives.
     */
    @Test
    public void appraiserRefusesAnApplicantFromTheQueue() throws Exception {
        HostLivePageActivity host = goLive();
        View queue = host.findViewById(R.id.live_room_queue_view);
        StandInApp.waitFor(() -> queue.getVisibility() == View.VISIBLE);
        String live = String.valueOf(LiveEnterKt.getEnterLiveId());

        phone("u1", "ala/livechat/queue/apply?live_id=" + live);
        View applicant = StandInApp.waitForText(queue, "招财小猫");
        while (!(applicant.getParent() instanceof RecyclerView)) {
            applicant = (View) applicant.getParent();
        }
        applicant.performClick();
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        detail.findViewById(R.id.btn_refuse).performClick();
        detail.findViewById(R.id.btn_reason_mohu).performClick();
        detail.findViewById(R.id.btn_submit).performClick();

        StandInApp.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已拒绝招财小猫的鉴定申请"));
        String wait = phone("u1", "ala/livechat/queue/waitInfo?live_id=" + live);
        assertTrue(wait, wait.contains("\"status\":1") && wait.contains("图片模糊"));
    }

    /**
     * Co-stream: the anchor accepts u1 from the queue (ala/livechat/startLiveChat; the room gets chat_run), u1's phone
     * follows the chat (getLiveChatInfo: joined, the RTC side joins nothing) and the host room shows the link-mic layer
     * connected; the anchor hangs up from it (finishLiveChat), and the room's queue shows again.
     */
    @Test
    public void appraiserAcceptsAnApplicantAndHangsUp() throws Exception {
        HostLivePageActivity host = goLive();
        View queue = host.findViewById(R.id.live_room_queue_view);
        StandInApp.waitFor(() -> queue.getVisibility() == View.VISIBLE);
        String live = String.valueOf(LiveEnterKt.getEnterLiveId());

        phone("u1", "ala/livechat/queue/apply?live_id=" + live);
        View applicant = StandInApp.waitForText(queue, "招财小猫");
        while (!(applicant.getParent() instanceof RecyclerView)) {
            applicant = (View) applicant.getParent();
        }
        applicant.performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_accept).performClick();

        String[] run = new String[1];
        StandInApp.waitFor(() -> (run[0] = unchecked(() -> request("u1", "ala/sdk/v1/open/msgList?live_id=" + live))).contains("chat_run"));
        String chatId = run[0].replaceAll("(?s).*chat_run\\D*(\\d+).*", "$1");
        assertTrue(request("u1", "ala/livechat/getLiveChatInfo?chat_id=" + chatId).contains("\"status\":2"));
        String hangUp = host.getString(R.string.hang_up_link_mic);
        TextView close = (TextView) StandInApp.waitForText(host.getWindow().getDecorView(), hangUp);
        assertEquals(View.GONE, queue.getVisibility());

        close.performClick();
        assertTrue(StandInApp.pressInDialog(host.getString(R.string.sure_to_hang_up_link_mic)));
        StandInApp.waitFor(() -> queue.getVisibility() == View.VISIBLE);
        assertTrue(request("u1", "ala/livechat/getLiveChatInfo?chat_id=" + chatId).contains("\"status\":3"));
        assertEquals("鉴定已结束", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** u2 (live types 1 and 2, appraisal) starts an appraisal live from the chooser: the live SDK's host page. */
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
    private String phone(String buid, String path) throws IOException {
        request(buid, "standin/bind?buid=" + buid);
        return request(buid, path);
    }

    private String request(String buid, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestProperty("Cookie", "BDUSS=phone-" + buid);
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private interface Request {
        String run() throws IOException;
    }

    private static String unchecked(Request request) {
        try {
            return request.run();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private String apply(String live) {
        try {
            return server.get("ala/livechat/queue/apply?live_id=" + live);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
