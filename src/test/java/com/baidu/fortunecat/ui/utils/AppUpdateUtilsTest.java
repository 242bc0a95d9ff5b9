package com.baidu.fortunecat.ui.utils;

import android.os.Looper;

import com.baidu.fortunecat.FreshApp;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.setting.MySettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' version row checks for an update (ClientUpdater); with none, the page says the version is the newest. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
        FreshApp.agreed();
    }

    @After
    public void stop() {
        server.stop();
        FreshApp.reset();
    }

    @Test
    public void theVersionRowReportsTheNewestVersion() throws Exception {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.version_update).performClick();
        String newest = settings.getString(R.string.current_version_is_newest);
        for (int i = 0; i < 50 && !ShadowToast.showedToast(newest); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the check runs on its own thread
        }
        assertTrue(ShadowToast.showedToast(newest));
    }
}
