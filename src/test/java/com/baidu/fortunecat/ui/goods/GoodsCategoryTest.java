/*
 * Checks the mall tab's category flow from end to end. The main activity is built, its goods tab
 * is tapped, and the intent from the category icon is read from the shadow application.
 * Robolectric records started activities but does not launch them, so each captured intent is
 * replayed into an activity built by hand. The category page built that way gets a tap on a
 * second-level cell, and the intent that produces is replayed into the search results page. Each
 * step waits for text from the server's answers before it goes on.
 */
package com.baidu.fortunecat.ui.goods;

import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.live.widget.business.LiveTypeSelectorActivity;
import com.baidu.fortunecat.ui.search.SearchAggregationResultActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall tab's category icon opens the category page (gapi/business/catelist): a second-level category opens the goods
 * results of that category.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoryTest {

    /**
     * The rule's server answers the app's gapi requests for each test in this class.
     */
    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aCategoryOpensItsGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        // Waiting for a known theme title makes sure the tab's content has loaded before the icon
        // is tapped.
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "老王玉坊精选"));
        // Without this clear, getNextStartedActivity would return an intent queued while the main
        // page was set up, not the category page's intent.
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        main.findViewById(R.id.classify_icon_iv).performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveTypeSelectorActivity.class.getName(), intent.getComponent().getClassName());
        // The category page reads "page_source" to tell it was opened from the mall and not from
        // another entry point.
        assertEquals("shopCategory", intent.getStringExtra("page_source"));
        LiveTypeSelectorActivity categories = Robolectric.buildActivity(LiveTypeSelectorActivity.class, intent).setup().get();
        View cell = StandInApp.waitForText(categories.getWindow().getDecorView(), "籽料");
        assertNotNull("和田玉's second level", cell);
        // The matched text view has no listener of its own. Walking up its parents stops at the
        // first ancestor that has one, which is the cell that handles the tap.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();

        // Robolectric runs one application, so RuntimeEnvironment.getApplication() is main's
        // application and its queue holds the results intent.
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchAggregationResultActivity.class.getName(), results.getComponent().getClassName());
        SearchAggregationResultActivity goods = Robolectric.buildActivity(SearchAggregationResultActivity.class, results).setup().get();
        assertNotNull(StandInApp.waitForText(goods.getWindow().getDecorView(), "和田玉籽料平安扣"));
    }
}
