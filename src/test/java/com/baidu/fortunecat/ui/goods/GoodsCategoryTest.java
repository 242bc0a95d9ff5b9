package com.baidu.fortunecat.ui.goods;

import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.live.widget.business.LiveTypeSelectorActivity;
import com.baidu.fortunecat.ui.search.SearchAggregationResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The mall's category page (gapi/business/catelist): a second-level category opens the goods results of that category. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCategoryTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aCategoryOpensItsGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTypeSelectorActivity.class)
                .putExtra("page_source", "shopCategory");
        LiveTypeSelectorActivity categories = Robolectric.buildActivity(LiveTypeSelectorActivity.class, intent).setup().get();
        View cell = StandInApp.waitForText(categories.getWindow().getDecorView(), "籽料");
        assertNotNull("和田玉's second level", cell);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();

        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchAggregationResultActivity.class.getName(), results.getComponent().getClassName());
        SearchAggregationResultActivity goods = Robolectric.buildActivity(SearchAggregationResultActivity.class, results).setup().get();
        assertNotNull(StandInApp.waitForText(goods.getWindow().getDecorView(), "和田玉籽料平安扣"));
    }
}
