package com.baidu.fortunecat;

import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start asks the cloud for its config (cloud control, "config" section): the general config's contact link shows on the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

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
    public void theContactLinkComesFromTheCloudConfig() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        View contact = null;
        for (int i = 0; i < 100 && (contact == null || contact.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            contact = main.findViewById(R.id.contact_platform);
        }
        assertEquals(View.VISIBLE, contact.getVisibility());
    }
}
