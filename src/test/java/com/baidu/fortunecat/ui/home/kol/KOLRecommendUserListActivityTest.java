package com.baidu.fortunecat.ui.home.kol;

import android.app.Activity;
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
 * Home's follow tab of a user who follows nobody recommends authors (its kol_follow row); the row's "more" opens the
 * recommended authors with their latest posts (gapi/hudong/kolpub).
 */
@RunWith(RobolectricTestRunner.class)
public class KOLRecommendUserListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theFollowTabsRecommendationOpensTheAuthors() {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345689");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        assertNotNull("the home tab", StandInApp.waitForText(main.getWindow().getDecorView(), "推荐"));
        View tab = StandInApp.findText(main.findViewById(R.id.feed_tab_container), "关注");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick();
        View more = StandInApp.waitForText(main.getWindow().getDecorView(), "查看更多");
        assertNotNull("the recommendation row", more);
        while (!more.hasOnClickListeners()) {
            more = (View) more.getParent(); // the row's "more" around its word takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        more.performClick();

        Intent list = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(KOLRecommendUserListActivity.class.getName(), list.getComponent().getClassName());
        KOLRecommendUserListActivity screen = Robolectric.buildActivity(KOLRecommendUserListActivity.class, list).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "文玩阿珍"));
    }
}
