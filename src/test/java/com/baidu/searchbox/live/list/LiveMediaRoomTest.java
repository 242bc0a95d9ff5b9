package com.baidu.searchbox.live.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fortune.live.LiveKtKt;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.searchbox.live.gesture.ItemRootView;
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
 * shows the praise heart, and a paid live asks to buy once its free time is over; the anchor's replay plays there too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaRoomTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private View enterRoom() throws Exception {
        return enterRoom("9505");
    }

    /** Opens the room from its card's live scheme as a signed-in viewer; the room shows its anchor. */
    private View enterRoom(String roomId) throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        String p = URLEncoder.encode("{\"roomId\":\"" + roomId + "\",\"source\":\"fortunecat\",\"roomType\":\"0\",\"templateId\":\"\"}", "utf-8");
        LiveKtKt.enterLiveRoom(first, "fortunecat://liveroom?p=" + p);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(LiveListActivity.class, opened).setup().get().getWindow().getDecorView();
        assertNotNull(StandInApp.waitForText(root, "藏友老周"));
        return root;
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
        View tapLayer = find(root, ItemRootView.class);
        assertNotNull(tapLayer);
        long t = SystemClock.uptimeMillis();
        float x = tapLayer.getWidth() / 2f;
        float y = tapLayer.getHeight() / 2f;
        for (long at : new long[] {t, t + 100}) { // two taps within the double-tap time
            tapLayer.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            tapLayer.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View heart = find(root.findViewById(R.id.liveshow_screen_heart_root), LottieAnimationView.class);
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

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
