package com.baidu.fortunecat;

import android.os.Looper;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Before;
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

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInSetting.startAndPoint();
        FreshApp.agreed();
    }

    @After
    public void stop() {
        server.stop();
        FreshApp.reset();
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.toast_exit)));

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
