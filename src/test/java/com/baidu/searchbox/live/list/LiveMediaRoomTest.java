package com.baidu.searchbox.live.list;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fortune.live.LiveKt;
import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.live.danmaku.ui.widget.DanmakuView;
import com.baidu.searchbox.live.adapter.holder.AlaMarkImageSpan;
import com.baidu.searchbox.live.gesture.ItemRootView;
import com.baidu.searchbox.live.utils.FastClickHelper;
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media room (room 9505, the stand-in's talk live l5 of u7, which sells nothing): its card's scheme names no
 * template, the live server's template answer names none either, so the room opens in the media template. In it a
 * signed-in viewer sees the anchor's notice, and the new one the anchor puts up (IM cast 450), a double tap on the room
 * shows the praise heart, a paid live asks to buy once its free time is over, and in landscape full screen the chat runs
 * as a barrage, the anchor's stickers show on their fetched pictures and a viewer's medal in the viewer's chat line; the
 * anchor's replay plays there too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private View enterRoom() throws Exception {
        return enterRoom("9505");
    }

    private View enterRoom(String roomId) throws Exception {
        return openRoom(roomId).get().getWindow().getDecorView();
    }

    private ActivityController<LiveListActivity> openRoom(String roomId) throws Exception {
        return openRoom(roomId, null);
    }

    /** Opens the room from its card's live scheme as a signed-in viewer (a stored user, if named); the room shows its anchor. */
    private ActivityController<LiveListActivity> openRoom(String roomId, String buid) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        if (buid == null) {
            StandInApp.signIn(first, "13812345678");
        } else {
            StandInApp.signInAs(first, "13812345678", server, buid);
        }
        String p = URLEncoder.encode("{\"roomId\":\"" + roomId + "\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");
        LiveKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LiveListActivity> room = Robolectric.buildActivity(LiveListActivity.class, opened).setup();
        assertNotNull(StandInApp.waitForText(room.get().getWindow().getDecorView(), "藏友老周"));
        return room;
    }

    @Test
    public void theTalkLiveOpensInTheMediaRoom() throws Exception {
        View root = enterRoom();
        assertEquals("古玩杂谈夜话", ((TextView) root.findViewById(R.id.liveshow_title)).getText().toString());
        // the media room's top bar (the shopping and consult rooms show the anchor in their own bars)
        View bar = StandInApp.findText(root, "藏友老周");
        while (bar != null && bar.getClass() != TopBarAuthorView.class) {
            bar = bar.getParent() instanceof View ? (View) bar.getParent() : null;
        }
        assertNotNull(bar);
    }

    @Test
    public void showsTheAnchorsNoticeAndTheNewOne() throws Exception {
        View root = enterRoom();
        TextView content = root.findViewById(R.id.liveshow_consult_notice_content);
        StandInApp.waitFor(content::isShown);
        assertEquals("今晚聊聊明清铜炉\n欢迎藏友提问", content.getText().toString());

        server.get("standin/notice?room_id=9505&title=" + URLEncoder.encode("今晚加场", "utf-8")
                + "&content=" + URLEncoder.encode("十点讲宣德炉", "utf-8"));

        StandInApp.waitFor(() -> "十点讲宣德炉".contentEquals(content.getText()));
        assertTrue(content.isShown());
        assertEquals("今晚加场", ((TextView) root.findViewById(R.id.liveshow_consult_notice_title)).getText().toString());
    }

    @Test
    public void doubleTapShowsThePraiseHeart() throws Exception {
        View root = enterRoom();
        View tapLayer = StandInApp.findView(root, ItemRootView.class);
        assertNotNull(tapLayer);
        long t = SystemClock.uptimeMillis();
        float x = tapLayer.getWidth() / 2f;
        float y = tapLayer.getHeight() / 2f;
        for (long at : new long[] {t, t + 100}) { // two taps within the double-tap time
            tapLayer.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            tapLayer.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View heart = StandInApp.findView(root.findViewById(R.id.liveshow_screen_heart_root), LottieAnimationView.class);
        assertNotNull(heart); // played at the tap (Robolectric's animation clock ends it at once, and a played heart hides)
        assertEquals(x, heart.getX() + heart.getLayoutParams().width / 2f, 1f);
    }

    /**
     * A paid live (the anchor's terms: 2 s free, then 9.90 yuan): outside the maker's own app the room keeps its layers
     * hidden for an unpaid viewer (first-commit rule); once the free time is over the pay layer comes with the price, and
     * its buy button leaves the live locked, since no payment is made here.
     */
    @Test
    public void aPaidLiveAsksToBuyAfterItsFreeTimeAndStaysLocked() throws Exception {
        server.get("standin/paylive?room_id=9505&free_time=2&price=9.90");
        View root = enterRoom();
        StandInApp.waitFor(() -> root.findViewById(R.id.liveshow_album_pay) != null);
        View layer = root.findViewById(R.id.liveshow_payment_layer);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals("9.90", ((TextView) root.findViewById(R.id.liveshow_album_price)).getText().toString());

        root.findViewById(R.id.liveshow_album_pay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, layer.getVisibility()); // unpaid: still asks to buy
    }

    /**
     * The anchor's replay (l6, room 506: the enter answer's replay video, in the star-video template) plays in the media
     * room with its layers and the top bar's playback tag; a replay without its video would be an ended room, which hides
     * them.
     */
    @Test
    public void playsTheAnchorsReplay() throws Exception {
        View root = enterRoom("506");
        assertTrue(StandInApp.findText(root, "藏友老周").isShown());
        View tag = root.findViewById(R.id.playbackView);
        StandInApp.waitFor(tag::isShown);
        assertNotNull(StandInApp.findText(tag, RuntimeEnvironment.getApplication().getString(R.string.liveshow_live_playback)));
        assertEquals("回放：铜炉杂谈", ((TextView) root.findViewById(R.id.liveshow_title)).getText().toString());
    }

    /**
     * The talk live's video is landscape (the enter answer's screen 1) and its barrage switch is on: the room's screen
     * button asks for landscape, and once the phone has turned, the viewer's own chat line runs across the video.
     */
    @Test
    public void inLandscapeFullScreenTheViewersChatRunsAsABarrage() throws Exception {
        ActivityController<LiveListActivity> room = openRoom("9505");
        LiveListActivity activity = room.get();
        View root = activity.getWindow().getDecorView();
        StandInApp.waitFor(() -> root.findViewById(R.id.liveshow_screen_btn) != null && root.findViewById(R.id.liveshow_screen_btn).isShown());
        beforeFirstTap();
        root.findViewById(R.id.liveshow_screen_btn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the phone turns as the room asks
        room.configurationChange();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View barrage = StandInApp.findView(root.findViewById(R.id.liveshow_cmp_danmaku), DanmakuView.class);
        assertTrue(barrage.isShown());

        sendChat(activity, "我想看平安扣");

        StringBuilder drawn = new StringBuilder(); // the texts the barrage draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, barrage.getWidth()), Math.max(1, barrage.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean getClipBounds(Rect bounds) {
                bounds.set(0, 0, 100000, 100000);
                return true;
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.append(text, start, end);
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                drawn.append(text, index, count);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                drawn.append(text, start, end);
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                drawn.append(text, index, count);
            }
        };
        StandInApp.waitFor(() -> {
            barrage.draw(canvas);
            return drawn.indexOf("我想看平安扣") >= 0;
        });
    }

    /**
     * The anchor's stickers: one put up before the viewer comes (in the enter answer) and one while the viewer watches
     * (IM cast 452) show in the room's sticker layer, each on the picture fetched from its link.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAnchorsStickersShowOnTheirPictures() throws Exception {
        FrescoOnHost.useJavaBuffers();
        server.get("standin/sticker?room_id=9505&x=0.3&y=0.4&text=" + URLEncoder.encode("明清铜炉专场", "utf-8"));
        View layer = enterRoom().findViewById(R.id.liveshow_cmp_player_sticker);
        View first = StandInApp.waitForText(layer, "明清铜炉专场");
        assertNotNull(first);
        assertTrue(first.getBackground() instanceof BitmapDrawable);
        assertEquals(layer.getWidth() * 0.3, first.getTranslationX() + first.getLayoutParams().width / 2f, 1);

        StandInApp.settle(); // the room's IM has pulled the room's casts so far
        server.get("standin/sticker?room_id=9505&x=0.7&y=0.6&text=" + URLEncoder.encode("十点讲宣德炉", "utf-8"));
        assertNotNull(StandInApp.waitForText(layer, "十点讲宣德炉"));
        assertNotNull(StandInApp.findText(layer, "明清铜炉专场"));
    }

    /** Two stickers that the anchor puts up together reach the room in one IM pull, and both show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoStickersPutUpTogetherBothShow() throws Exception {
        FrescoOnHost.useJavaBuffers();
        View layer = enterRoom().findViewById(R.id.liveshow_cmp_player_sticker);
        StandInApp.settle();
        server.get("standin/sticker?room_id=9505&x=0.3&y=0.4&text=" + URLEncoder.encode("明清铜炉专场", "utf-8"));
        server.get("standin/sticker?room_id=9505&x=0.7&y=0.6&text=" + URLEncoder.encode("十点讲宣德炉", "utf-8"));
        assertNotNull(StandInApp.waitForText(layer, "明清铜炉专场"));
        assertNotNull(StandInApp.waitForText(layer, "十点讲宣德炉"));
    }

    /** The room's double-tap guard keeps no tap of an earlier test (each test's clock starts over); the viewer looks a moment. */
    private static void beforeFirstTap() throws ReflectiveOperationException {
        Field lastTap = FastClickHelper.class.getDeclaredField("sLastClick");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The viewer writes a chat line in the room's input panel and publishes it. */
    private static void sendChat(LiveListActivity activity, String text) {
        ((View) activity.findViewById(R.id.liveshow_bottombar_inputview_layout).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View panel = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                panel = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        ((EditText) panel.findViewById(R.id.mEtInputBox)).setText(text);
        panel.findViewById(R.id.mBtnPublish).performClick();
    }

    /**
     * A viewer who wears a medal (u2, the jade appraiser) chats in the talk live: the chat line carries the viewer's medal,
     * drawn before the text at the line's height and the medal picture's shape (48 x 16) once its picture is fetched.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aViewersMedalShowsInTheirChatLine() throws Exception {
        FrescoOnHost.useJavaBuffers();
        LiveListActivity activity = openRoom("9505", "u2").get();
        beforeFirstTap();
        sendChat(activity, "请教铜炉包浆");

        TextView line = (TextView) StandInApp.waitForText(activity.getWindow().getDecorView(), "请教铜炉包浆");
        Spanned text = (Spanned) line.getText();
        AlaMarkImageSpan[] medals = text.getSpans(0, text.length(), AlaMarkImageSpan.class);
        assertEquals(1, medals.length);
        Paint.FontMetrics fm = line.getPaint().getFontMetrics();
        int wide = (int) ((fm.descent - fm.ascent) * 3);
        StandInApp.waitFor(() -> Math.abs(medals[0].getSize(line.getPaint(), text, 0, 0, null) - wide) <= 1);
    }
}
