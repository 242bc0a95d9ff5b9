/*
 * Feeds PullLeftRefreshLayout a hand-made touch sequence, all at y 50 so the drag is purely
 * leftward: down at x 300, a short move to 250, a long move to 0, and up. The scroll listener logs
 * when the pull starts and stops, and the refresh listener logs the request for more. A second of
 * looper time lets the spring-back finish before the log is checked.
 */
package com.baidu.hao123.framework.widget.pullleftrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Pulling the content left past the release point and letting go asks for more, once it has sprung back. */
@RunWith(RobolectricTestRunner.class)
public class PullLeftRefreshLayoutTest {

    @Test
    public void pullPastReleasePointLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullLeftRefreshLayout layout = new PullLeftRefreshLayout(activity);
        View content = new View(activity);
        content.setClickable(true);
        layout.addView(content);
        activity.setContentView(layout);
        // Idling lets the first layout pass run, so the child has a size before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        layout.setOnScrollListener(active -> log.append(active ? "pull " : "let go "));
        layout.setOnRefreshListener(() -> log.append("more"));

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        // The first 50 px step takes the gesture past the touch slop so a drag is recognised; the
        // next step makes the pull 300 px in total.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 0, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 0, 50, 0));
        // "more" is expected after "let go ", so the request must come only once the spring-back
        // has run on the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("pull let go more", log.toString());
    }
}
