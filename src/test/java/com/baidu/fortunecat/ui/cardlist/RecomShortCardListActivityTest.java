package com.baidu.fortunecat.ui.cardlist;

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

/**
 * A short post's card in home's recommend tab opens the short posts list (gapi/sarticle/rec): the other short posts,
 * those of its topic first. Its own class: the feed's data managers are process-wide.
 */
@RunWith(RobolectricTestRunner.class)
public class RecomShortCardListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aShortPostsCardListsTheOtherShortPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        View card = StandInApp.waitForText(main.getWindow().getDecorView(), "今天收到的小叶紫檀手串");
        assertNotNull("c2's card", card);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent(); // the card's template takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        card.performClick();

        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(RecomShortCardListActivity.class.getName(), intent.getComponent().getClassName());
        RecomShortCardListActivity list = Robolectric.buildActivity(RecomShortCardListActivity.class, intent).setup().get();
        // c7 shares c2's topic (文玩手串), so it comes first
        assertNotNull(StandInApp.waitForText(list.getWindow().getDecorView(), "盘了三年的核桃"));
    }
}
