package com.baidu.fortunecat.ui.goods.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.baidu.fortunecat.ui.home.StandInApp.findText;
import static com.baidu.fortunecat.ui.home.StandInApp.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A goods detail's evaluations (its tab "评价" scrolls to them) open the goods' evaluations page, which lists those that the server keeps for that SKU. */
@RunWith(RobolectricTestRunner.class)
public class ShopAllEvaluationActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theDetailsEvaluationsOpenTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));
        View tab = findText(detail.findViewById(R.id.goods_detail_tab), "评价");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick(); // scrolls the page to its evaluations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the scroll, and past the app's double-tap guard (isFastClick)
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.ll_shop_evaluation).performClick();

        Intent all = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(ShopAllEvaluationActivity.class.getName(), all.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ShopAllEvaluationActivity.class, all).setup().get();
        assertNotNull(waitForText(page.getWindow().getDecorView(), "玉质细腻，包装用心。"));
    }
}
