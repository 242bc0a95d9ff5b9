package com.baidu.fortunecat.ui.detail.immersive.video;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video detail: below the opened video come the recommended ones (gapi/video/rec, those of its topic first);
 * a swipe up snaps to the next one and the player plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class NextVideoTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSwipeUpPlaysTheNextVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("id", "c3").putExtra("type", 2).putExtra("cardVersion", "1");
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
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
