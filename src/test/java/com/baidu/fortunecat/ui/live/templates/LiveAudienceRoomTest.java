package com.baidu.fortunecat.ui.live.templates;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.share.ShareBottomSheetDialog;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.goods.order.OrderConfirmActivity;
import com.baidu.fortunecat.ui.live.LiveForecastActivity;
import com.baidu.fortunecat.ui.live.widget.LiveRoomInputView;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomFloatingService;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomFloatingView;
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsListTemplate;
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyApplyBottomDialog;
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyQueueDialog;
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity;
import com.baidu.fortunecat.ui.publisher.common.OnAlbumSelectedPhotosEvent;
import com.baidu.tieba.ala.player.SdkLivePlayer;
import com.baidu.tieba.sdk.internal.AudienceLivePageActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The viewer's side of a lemon live room: the forecast of u4's appraisal live (l3, live 503) turns to "enter" once the
 * anchor goes live (the anchor's own phone asks gapi/live/create), and its button opens the live SDK's audience page,
 * which shows the app's LiveAudienceView for the live (ala/sdk/v1/open/enterLive); the anchor's close turns it to the end view.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAudienceRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void viewerEntersTheRoomFromTheForecastOnceTheLiveBegins() throws Exception {
        View room = enterAppraisalRoom().getWindow().getDecorView();

        assertNotNull(StandInApp.findText(room, "瓷器李师傅"));
        View apply = room.findViewById(R.id.live_audience_bottom).findViewById(R.id.tvApplyIdentify);
        StandInApp.waitFor(() -> apply.getVisibility() == View.VISIBLE);
    }

    /**
     * G9: a swipe up in the room moves on to the next living live, which the live SDK's page asks of the app's page
     * builder (gapi/live/livingrec, without the live entered): l1, u5's live, in the same page.
     */
    @Test
    public void swipeUpMovesOnToTheNextLivingLive() throws Exception {
        AudienceLivePageActivity room = enterAppraisalRoom();
        View page = room.getWindow().getDecorView();

        swipeUp(room);

        assertNotNull(StandInApp.waitForText(page, "翡翠小铺"));
        assertNull(StandInApp.findText(page, "瓷器李师傅"));
    }

    private static void swipeUp(Activity room) {
        float height = room.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, height * 0.8f, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, height * 0.2f, 0));
    }

    /** G1's user card: the anchor's avatar opens the anchor's card with the profile from user/info; its follow follows. */
    @Test
    public void anchorsAvatarOpensTheCardThatFollows() throws Exception {
        AudienceLivePageActivity room = enterAppraisalRoom();
        Thread.sleep(600); // the app's double-tap guard counts real time from the forecast's tap

        room.findViewById(R.id.live_room_avatar).performClick();
        android.app.Dialog[] card = new android.app.Dialog[1];
        StandInApp.waitFor(() -> (card[0] = ShadowDialog.getLatestDialog()) != null
                && StandInApp.findText(card[0].getWindow().getDecorView(), "明清瓷器鉴定") != null); // u4's brief
        Thread.sleep(600);
        card[0].findViewById(R.id.follow).findViewById(R.id.add_follow).performClick();

        StandInApp.waitFor(() -> follows("瓷器李师傅"));
    }

    /**
     * Lemon 4, the room's chat: the viewer's line from the room's input reaches the live (the anchor's phone reads it,
     * ala/sdk/v1/open/msgList) and shows once in the room; another viewer's line (u1's phone) shows too.
     */
    @Test
    public void viewersChatLineReachesTheLiveAndAnothersShows() throws Exception {
        AudienceLivePageActivity room = enterAppraisalRoom();
        View page = room.getWindow().getDecorView();

        room.findViewById(R.id.live_audience_bottom).findViewById(R.id.llAudienceComment).performClick();
        LiveRoomInputView input = StandInApp.findView(page, LiveRoomInputView.class);
        ((TextView) input.findViewById(R.id.live_room_message_edit)).setText("请问是哪个窑口");
        input.findViewById(R.id.live_room_send_message).performClick();
        StandInApp.waitFor(() -> {
            try {
                return asAnchor("u4", "ala/sdk/v1/open/msgList?live_id=503").toString().contains("请问是哪个窑口");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        asAnchor("u1", "ala/sdk/v1/open/sendMsg?live_id=503&content=" + URLEncoder.encode("开门老件", "utf-8"));

        assertNotNull(StandInApp.waitForText(page, "开门老件"));
        assertEquals(1, count(page, "请问是哪个窑口")); // the viewer's own line, not shown again from the live's messages
    }

    /** G1's share: the bottom bar's share opens the share panel and tells the live (its share notice, share_rmb). */
    @Test
    public void shareOpensThePanelAndTellsTheLive() throws Exception {
        AudienceLivePageActivity room = enterAppraisalRoom();

        room.findViewById(R.id.live_audience_bottom).findViewById(R.id.ivLiveAudienceShare).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomSheetDialog);
        StandInApp.waitFor(() -> {
            try {
                return asAnchor("u4", "ala/sdk/v1/open/msgList?live_id=503").toString().contains("share_rmb");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * G1's end page: the anchor closes the live (the host page's close); the viewer's page turns to the app's end view,
     * which recommends a live still on.
     */
    @Test
    public void anchorsCloseTurnsTheRoomToTheEndView() throws Exception {
        View page = enterAppraisalRoom().getWindow().getDecorView();

        asAnchor("u4", "ala/sdk/v1/open/closeLive");

        LiveAudienceEndView[] end = new LiveAudienceEndView[1];
        StandInApp.waitFor(() -> (end[0] = StandInApp.findView(page, LiveAudienceEndView.class)) != null);
        assertNotNull(StandInApp.findText(end[0], "瓷器李师傅"));
        assertNull(page.findViewById(R.id.live_audience_bottom));
        View rec = end[0].findViewById(R.id.rec_live); // a live still on, from gapi/live/endrec
        StandInApp.waitFor(() -> rec.getVisibility() == View.VISIBLE && StandInApp.findText(rec, "源头翡翠直播") != null);
    }

    /**
     * G4, viewer side: the bottom bar's appraisal button opens the apply sheet; its photo button opens the album, whose
     * pick (handed as the album hands it) is uploaded with the application (ala/livechat/queue/apply) and the queue
     * dialog shows; the anchor then refuses with a reason, which the viewer's next tap shows.
     */
    @Test
    public void viewerAppliesWithAPhotoAndSeesTheRefusalReason() throws Exception {
        View room = enterAppraisalRoom().getWindow().getDecorView();
        View apply = applyWithAPhoto(room);
        JSONObject queued = asAnchor("u4", "ala/livechat/queue/list?live_id=503").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertTrue(queued.toString(), queued.getJSONObject("extra").getJSONObject("img").getString("url").startsWith("http"));

        asAnchor("u4", "ala/livechat/queue/refuse?live_id=503&apply_user_id=" + queued.getLong("user_id")
                + "&reason=" + URLEncoder.encode("照片不清晰", "utf-8"));
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(1100); // the app's double-tap guard
        apply.performClick();
        StandInApp.waitFor(() -> StandInApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片不清晰") != null);
    }

    /**
     * Lemon 4: a waiting viewer's next tap on the appraisal button shows the queue with a cancel, which leaves the queue;
     * the room holds a waiting viewer (a swipe up stays, G9) and lets go after the cancel.
     */
    @Test
    public void viewerCancelsTheApplicationFromTheQueueDialog() throws Exception {
        AudienceLivePageActivity room = enterAppraisalRoom();
        View page = room.getWindow().getDecorView();
        View apply = applyWithAPhoto(page);
        ShadowDialog.getLatestDialog().dismiss();
        swipeUp(room);
        StandInApp.settle();
        assertNull(StandInApp.findText(page, "翡翠小铺"));
        Thread.sleep(1100); // the app's double-tap guard
        apply.performClick();
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LiveIdentifyQueueDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).isShown());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        StandInApp.waitFor(() -> {
            try {
                return asAnchor("u4", "ala/livechat/queue/list?live_id=503").getJSONObject("data").getJSONArray("list").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        StandInApp.settle(); // the cancel's answer reaches the room
        swipeUp(room);
        assertNotNull(StandInApp.waitForText(page, "翡翠小铺"));
    }

    /**
     * Lemon 6, viewer side: the anchor (u4's phone) accepts the waiting viewer (ala/livechat/startLiveChat); the room's
     * chat_run makes the viewer's page follow the chat, which joins it (getLiveChatInfo: connected); the anchor's
     * hang-up (finishLiveChat) ends it for the viewer, whose room says so.
     */
    @Test
    public void viewerJoinsTheCoStreamTheAnchorAcceptsUntilTheHangUp() throws Exception {
        AudienceLivePageActivity page = enterAppraisalRoom();
        applyWithAPhoto(page.getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        long user = asAnchor("u4", "ala/livechat/queue/list?live_id=503").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getLong("user_id");
        String started = request("u4", "ala/livechat/startLiveChat?live_id=503&user_id=" + user);
        assertTrue(started, started.contains("chat_id"));
        long chat = new JSONObject(started).getJSONObject("data").getLong("chat_id");

        StandInApp.waitFor(() -> chatStatus(chat) == 2);
        asAnchor("u4", "ala/livechat/finishLiveChat?live_id=503&chat_id=" + chat);
        String end = page.getString(R.string.live_audience_identify_end);
        StandInApp.waitFor(() -> end.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private int chatStatus(long chat) {
        try {
            return asAnchor("u4", "ala/livechat/getLiveChatInfo?chat_id=" + chat).getJSONObject("data").getInt("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The appraisal button's sheet, a photo from the album, the application sent: the queue dialog shows. */
    private View applyWithAPhoto(View room) throws Exception {
        View apply = room.findViewById(R.id.live_audience_bottom).findViewById(R.id.tvApplyIdentify);
        StandInApp.waitFor(() -> apply.getVisibility() == View.VISIBLE);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.performClick();
        LiveIdentifyApplyBottomDialog sheet = (LiveIdentifyApplyBottomDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_take_photo).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        EventBus.getDefault().post(new OnAlbumSelectedPhotosEvent(Collections.singletonList(picture().getPath())));
        sheet.findViewById(R.id.btn_apply).performClick();

        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LiveIdentifyQueueDialog);
        return apply;
    }

    /**
     * G2: in u5's goods live (type 3), the goods shown on top open their detail; the room's player goes on in the
     * floating window (LiveRoomFloatingService), and back in the room the window goes and the player is the room's again.
     */
    @Test
    public void goodsFromTheRoomKeepTheLiveInAFloatingWindow() throws Exception {
        ActivityController<AudienceLivePageActivity> room = enterGoodsRoom();
        View top = room.get().findViewById(R.id.live_room_goods_top_view);
        StandInApp.waitFor(() -> top.getVisibility() == View.VISIBLE);
        View roomRoot = room.get().findViewById(R.id.live_audience_bottom).getRootView();
        SdkLivePlayer[] played = new SdkLivePlayer[1];
        StandInApp.waitFor(() -> (played[0] = StandInApp.findView(roomRoot, SdkLivePlayer.class)) != null);

        ShadowSettings.setCanDrawOverlays(true);
        top.performClick();
        Intent[] detail = new Intent[1];
        StandInApp.waitFor(() -> (detail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GoodsDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals("s3", detail[0].getStringExtra("id"));
        Intent window = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveRoomFloatingService.class.getName(), window.getComponent().getClassName());
        Robolectric.buildService(LiveRoomFloatingService.class, window).create().startCommand(0, 1);
        assertTrue(inFloatingWindow(played[0]));

        room.pause().resume();
        StandInApp.waitFor(() -> !inFloatingWindow(played[0]) && played[0].getRootView() == roomRoot);
    }

    /**
     * G1's IM contact: in u1's goods live, whose cart holds its shop's goods (s5 of 文玩杂货, which offers customer
     * service), the bottom bar's contact shows (gapi/live/cart's im_xcx) and opens the shop's IM page.
     */
    @Test
    public void contactOfAShopsRoomOpensItsImPage() throws Exception {
        String gem = asAnchor("u1", "standin/announce?type=3&title=" + URLEncoder.encode("文玩专场预告", "utf-8"))
                .getJSONObject("data").getString("gem_id");
        View page = enterRoom(gem, "文玩专场预告", () -> {
            String zcm = asAnchor("u1", "gapi/live/create?type=3").getJSONObject("data").getString("zcm_extra");
            asAnchor("u1", "gapi/live/productset?zcm_extra=" + zcm + "&sku_ids=s5");
        }).get().getWindow().getDecorView();
        View contact = page.findViewById(R.id.live_audience_bottom).findViewById(R.id.ivLiveAudienceContact);
        StandInApp.waitFor(() -> contact.getVisibility() == View.VISIBLE);

        ShadowLog.clear();
        contact.performClick();

        assertEquals("no mini-program engine to open fortunecat://swan/pkg-biz/pages/im/index?shop_id=103",
                ShadowLog.getLogsForTag("SwanAppLaunchHelper").get(0).msg);
    }

    /** G2: the bottom bar's cart lists the room's goods (gapi/live/cart); a row's buy opens the order for it. */
    @Test
    public void cartListsTheRoomsGoodsWhoseBuyOpensTheOrder() throws Exception {
        View row = goodsListRow(enterGoodsRoom().get());

        row.findViewById(R.id.goods_button).performClick();

        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("s3", order.getStringExtra("sku_id"));
    }

    /**
     * G2: a row of the room's goods list opens its detail with the room's player in the floating window; the window's
     * close takes the window away and stops its service.
     */
    @Test
    public void goodsListRowFloatsTheLiveUntilTheWindowsClose() throws Exception {
        AudienceLivePageActivity room = enterGoodsRoom().get();
        View roomRoot = room.findViewById(R.id.live_audience_bottom).getRootView();
        SdkLivePlayer[] played = new SdkLivePlayer[1];
        StandInApp.waitFor(() -> (played[0] = StandInApp.findView(roomRoot, SdkLivePlayer.class)) != null);
        View row = goodsListRow(room);
        ShadowSettings.setCanDrawOverlays(true);

        row.performClick();
        Intent[] detail = new Intent[1];
        StandInApp.waitFor(() -> (detail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GoodsDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        Intent window = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LiveRoomFloatingService.class, window).create().startCommand(0, 1);
        View floating = played[0];
        while (!(floating instanceof LiveRoomFloatingView)) {
            floating = (View) floating.getParent();
        }
        assertTrue(floating.isAttachedToWindow());

        floating.findViewById(R.id.close).performClick();

        View shown = floating;
        StandInApp.waitFor(() -> !shown.isAttachedToWindow());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(LiveRoomFloatingService.class.getName(), stopped.getComponent().getClassName());
    }

    /** The room's goods list from the bottom bar's cart, with its row of s3 (the one goods of u5's live). */
    private static View goodsListRow(AudienceLivePageActivity room) {
        room.findViewById(R.id.live_audience_bottom).findViewById(R.id.flLiveGoods).performClick();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View[] name = new View[1];
        StandInApp.waitFor(() -> (name[0] = StandInApp.findText(list, "翡翠平安扣 冰种")) != null);
        View row = name[0];
        while (!(row instanceof LiveRoomGoodsListTemplate)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * G3: the anchor of u5's goods live hands out its live coupon (the host's coupon sheet sends gapi/live/couponsend)
     * while the viewer is in the room: the room's notice shows the coupon's entrance, which opens the coupon, and the
     * viewer grabs it (gapi/live/couponreceive).
     */
    @Test
    public void viewerGrabsTheCouponTheAnchorHandsOut() throws Exception {
        String gem = asAnchor("u5", "standin/announce?type=3&title=" + URLEncoder.encode("翡翠专场预告", "utf-8"))
                .getJSONObject("data").getString("gem_id");
        View page = enterRoom(gem, "翡翠专场预告", () -> asAnchor("u5", "gapi/live/create?type=3")).get().getWindow().getDecorView();
        View entrance = page.findViewById(R.id.live_coupon_entrance_view);
        StandInApp.settle(); // the room has asked for its coupon before the anchor hands one out
        assertFalse(entrance.isShown());

        asAnchor("u5", "gapi/live/couponsend?live_id=" + gem.substring(1) + "&live_coupon_id=305");
        StandInApp.waitFor(entrance::isShown);
        entrance.performClick();
        View[] grab = new View[1];
        StandInApp.waitFor(() -> (grab[0] = page.findViewById(R.id.fl_live_coupon_grab)) != null && grab[0].isShown());

        grab[0].performClick();

        TextView said = page.findViewById(R.id.tv_live_coupon_grab);
        StandInApp.waitFor(() -> "领取成功".contentEquals(said.getText()));
        StandInApp.waitFor(() -> follows("翡翠小铺")); // the grab follows the anchor the viewer did not follow
    }

    private boolean follows(String anchor) {
        try {
            return server.get("gapi/user/follow?buid=" + PassportManager.INSTANCE.getUid()).contains(anchor);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean inFloatingWindow(View v) {
        for (Object p = v.getParent(); p != null; p = ((View) p).getParent()) {
            if (p instanceof LiveRoomFloatingView) {
                return true;
            }
            if (!(p instanceof View)) {
                return false;
            }
        }
        return false;
    }

    private static int count(View v, String text) {
        int n = v instanceof TextView && ((TextView) v).getText().toString().contains(text) ? 1 : 0;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            n += count(((android.view.ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    private static File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jade.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** u5's announced goods live (type 3), which the anchor starts with s3 on its shelf. */
    private ActivityController<AudienceLivePageActivity> enterGoodsRoom() throws Exception {
        String gem = asAnchor("u5", "standin/announce?type=3&title=" + URLEncoder.encode("翡翠专场预告", "utf-8"))
                .getJSONObject("data").getString("gem_id");
        return enterRoom(gem, "翡翠专场预告", () -> {
            String zcm = asAnchor("u5", "gapi/live/create?type=3").getJSONObject("data").getString("zcm_extra");
            asAnchor("u5", "gapi/live/productset?zcm_extra=" + zcm + "&sku_ids=s3");
        });
    }

    /** l3, u4's appraisal live: the anchor starts it (its appraisal type, 2). */
    private AudienceLivePageActivity enterAppraisalRoom() throws Exception {
        return enterRoom("l3", "明晚八点：瓷器专场", () -> asAnchor("u4", "gapi/live/create?type=2")).get();
    }

    /**
     * Signs a viewer in, opens the forecast of the live, has its anchor start it and presses the forecast's enter
     * button once the forecast sees the live begun; the audience page opens with the room.
     */
    private ActivityController<AudienceLivePageActivity> enterRoom(String gemId, String title, Anchor goesLive) throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveForecastActivity.class)
                .putExtra("scheme", "fortunecat://livebanner?p=" + URLEncoder.encode(
                        "{\"gem_id\":\"" + gemId + "\",\"live_id\":\"" + gemId.substring(1) + "\"}", "utf-8"));
        LiveForecastActivity forecast = Robolectric.buildActivity(LiveForecastActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(forecast.getWindow().getDecorView(), title));

        goesLive.run();
        TextView enter = forecast.findViewById(R.id.subscribe_btn);
        StandInApp.waitFor(() -> forecast.getString(R.string.enter_live_room).contentEquals(enter.getText()));
        enter.performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudienceLivePageActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<AudienceLivePageActivity> room = Robolectric.buildActivity(AudienceLivePageActivity.class, page).setup();
        StandInApp.waitFor(() -> room.get().findViewById(R.id.live_audience_bottom) != null);
        return room;
    }

    private interface Anchor {
        void run() throws Exception;
    }

    /** A request of the stored anchor from the anchor's own phone (its own session, bound to the anchor on the server). */
    private JSONObject asAnchor(String buid, String path) throws IOException, org.json.JSONException {
        request(buid, "standin/bind?buid=" + buid);
        return new JSONObject(request(buid, path));
    }

    private String request(String buid, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestProperty("Cookie", "BDUSS=anchor-phone-" + buid);
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
