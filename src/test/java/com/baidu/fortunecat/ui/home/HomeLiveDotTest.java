package com.baidu.fortunecat.ui.home;

import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home tab's live dot: it shows while lives are on (gapi/home/mark counts them). Its own class: the feed's data
 * managers are process-wide, so a second home tab in one JVM finds the first one's feed state.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveDotTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theLiveDotShowsWhileLivesAreOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        StandInApp.waitFor(() -> {
            View dot = main.findViewById(R.id.iv_has_live_icon);
            return dot != null && dot.getVisibility() == View.VISIBLE;
        });
    }
}
