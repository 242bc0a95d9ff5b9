package com.baidu.fortunecat.ui.detail.immersive.video;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video detail, opened from its card in home's feed: below the opened video come the recommended ones (gapi/video/rec, those of its topic first);
 * a swipe up snaps to the next one and the player plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class NextVideoTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** Scrolls home's recommend feed until the video's card is laid out, taps it and starts the page that it opens. */
    public static VideoDetailActivity openFromHomeFeed(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        View first = StandInApp.waitForText(main.getWindow().getDecorView(), "新手如何分辨和田玉籽料");
        assertNotNull("the feed", first);
        while (!(first instanceof RecyclerView)) {
            first = (View) first.getParent();
        }
        RecyclerView list = (RecyclerView) first;
        View card = null;
        for (int p = 0; card == null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays the card out
            card = StandInApp.findText(list, title);
        }
        assertNotNull("the video's card", card);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent(); // the card's template takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        card.performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(VideoDetailActivity.class, opened).setup().get();
    }

    @Test
    public void aSwipeUpPlaysTheNextVideo() {
        VideoDetailActivity screen = openFromHomeFeed("一分钟看懂青花瓷款识");
        assertNotNull("the video", StandInApp.waitForText(screen.getWindow().getDecorView(), "一分钟看懂青花瓷款识"));
        StandInApp.settle(); // the recommended videos load behind it

        View list = screen.findViewById(R.id.recycler_view);
        float x = list.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, list.getHeight() * 0.8f, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, list.getHeight() * (0.8f - 0.06f * i), 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, list.getHeight() * 0.2f, 0));
        StandInApp.settle(); // the list snaps to the next item

        assertNotNull("the next video", StandInApp.findText(list, "瓷器修复前后对比"));
        ViewGroup shown = ((ViewGroup) list).getChildAt(0).findViewById(R.id.video_wrapper);
        VideoDetailVideoView player = null;
        for (int i = 0; i < shown.getChildCount(); i++) {
            if (shown.getChildAt(i) instanceof VideoDetailVideoView) {
                player = (VideoDetailVideoView) shown.getChildAt(i);
            }
        }
        assertNotNull("the player moved to it", player);
        assertEquals(server.baseUrl() + "img/video_c12.png", player.getUrl());
    }
}
