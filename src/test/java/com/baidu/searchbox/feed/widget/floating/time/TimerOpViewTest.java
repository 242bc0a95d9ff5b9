package com.baidu.searchbox.feed.widget.floating.time;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;

import com.baidu.fortunecat.StandInRule;
import com.baidu.searchbox.feed.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed's floating timer: a round picture inside its progress ring. */
@RunWith(RobolectricTestRunner.class)
public class TimerOpViewTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** The ring takes the size of picture, shadow and ring (its layout sets no picture or ring: the shadow's 15 px). */
    @Test
    public void theRingMeasuresToItsPictureNotToTheSpaceGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerOpView timer = new TimerOpView(activity);
        int atMost = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        timer.measure(atMost, atMost);

        TimerComponent ring = timer.findViewById(R.id.timing_img_progress);
        assertEquals(15, ring.getMeasuredWidth());
        assertEquals(15, ring.getMeasuredHeight());
    }
}
