package com.baidu.fortunecat.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.fortunecat.ui.templates.LiveItemTemplate;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's live tab (gapi/home/feed, tab "live", LiveMasterFeedPageView): the stored lives, newest first, each as a live
 * card (LiveItemTemplate); a living live's card enters its room.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveTabTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theLiveTabListsTheLivesAndALivingLivesCardEntersItsRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        assertNotNull("the home tab", StandInApp.waitForText(main.getWindow().getDecorView(), "推荐"));
        View tab = StandInApp.findExactText(main.findViewById(R.id.feed_tab_container), "直播");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick();

        View shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            shown = HomeFocusTabTest.shownText(main.getWindow().getDecorView(), "源头翡翠直播"); // l1, the newest live
        }
        assertNotNull("the newest live on the shown tab", shown);
        View card = shown; // a living live: gem_type 10, the app's live type, not an appraisal's 8
        while (!(card instanceof LiveItemTemplate)) {
            card = (View) card.getParent();
        }
        Thread.sleep(600); // after the tab's tap: the app's double-tap guard reads the wall clock
        shadowOf(main.getApplication()).clearNextStartedActivities();
        card.findViewById(R.id.live_card_small).performClick();

        Intent room = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9501", room.getStringExtra("roomId"));
    }
}
