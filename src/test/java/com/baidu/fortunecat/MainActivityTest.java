/*
 * Builds MainActivity in the agreed state and presses back twice in a row. The first press must
 * only warn with the exit toast. The second, sent without advancing the clock, must finish the
 * activity.
 */
package com.baidu.fortunecat;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back on the main page warns first; a second back within the interval leaves, a later one warns again. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void backTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the looper so startup work is done before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_exit)));

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
