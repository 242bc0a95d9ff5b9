package com.baidu.fortunecat.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.message.MessageActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home tab's top bar: the live dot shows while lives are on (gapi/home/mark counts them); the message button opens
 * the message centre once signed in. Its own class: the feed's data managers are process-wide, so a second home tab
 * in one JVM finds the first one's feed state.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveDotTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theLiveDotShowsWhileLivesAreOn() {
        MainActivity main = openHome();
        StandInApp.waitFor(() -> {
            View dot = main.findViewById(R.id.iv_has_live_icon);
            return dot != null && dot.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void theMessageButtonOpensTheMessageCentre() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        MainActivity main = openHome();
        StandInApp.waitFor(() -> main.findViewById(R.id.btn_message) != null);
        Thread.sleep(600); // after the tab's tap: the app's double-tap guard reads the wall clock
        shadowOf(main.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.btn_message).performClick();

        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("message", opened.getStringExtra("message_type"));
    }

    private static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        return main;
    }
}
