/*
 * Starts the main activity, switches to the goods tab, and finds the section titled 源头好货. It then
 * climbs from that text to the ancestor that handles taps, taps it, and checks that
 * LiveSpecialActivity was started. That page is then built from the started intent and must show
 * the live 源头翡翠直播.
 */
package com.baidu.fortunecat.ui.goods.live;

import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab's multi-live section (gapi/business/info, bigger_one) opens its page (gapi/business/livelist): the section's lives. */
@RunWith(RobolectricTestRunner.class)
public class LiveSpecialActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theMallsLiveSectionListsItsLives() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        View section = StandInApp.waitForText(main.getWindow().getDecorView(), "源头好货");
        assertNotNull("the live section", section);
        // The matched text view itself need not carry a listener, so the loop walks up parents
        // until one does.
        while (!section.hasOnClickListeners()) {
            section = (View) section.getParent(); // the section's card takes the tap
        }
        // Without this, getNextStartedActivity could return an activity queued during
        // MainActivity's setup instead of the one the tap started.
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        section.performClick();

        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveSpecialActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built from it by hand to
        // check what it lists.
        LiveSpecialActivity screen = Robolectric.buildActivity(LiveSpecialActivity.class, opened).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "源头翡翠直播"));
    }
}
