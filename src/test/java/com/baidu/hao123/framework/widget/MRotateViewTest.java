package com.baidu.hao123.framework.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spinner turns in whole steps: with 12 steps, 30% of a turn shows as 3 steps (a quarter). */
@RunWith(RobolectricTestRunner.class)
public class MRotateViewTest {

    @Test
    public void turnsInSteps() {
        MRotateView spinner = new MRotateView(RuntimeEnvironment.getApplication());
        spinner.startAnimation(12, 1000);

        assertEquals(0.25f, spinner.mAnimation.getInterpolator().getInterpolation(0.3f), 0.0001f);
        assertEquals(1000, spinner.mAnimation.getDuration());
    }
}
