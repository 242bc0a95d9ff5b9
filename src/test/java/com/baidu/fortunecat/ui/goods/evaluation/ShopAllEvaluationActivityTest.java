package com.baidu.fortunecat.ui.goods.evaluation;

import com.baidu.fortunecat.StandInRule;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.baidu.fortunecat.ui.home.StandInApp.waitForText;
import static org.junit.Assert.assertNotNull;

/** The evaluations page of a goods lists the evaluations that the server keeps for that SKU. */
@RunWith(RobolectricTestRunner.class)
public class ShopAllEvaluationActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheGoodsEvaluations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopAllEvaluationActivity.class).putExtra("sku_id", "s1");
        Activity page = Robolectric.buildActivity(ShopAllEvaluationActivity.class, intent).setup().get();
        assertNotNull(waitForText(page.getWindow().getDecorView(), "玉质细腻，包装用心。"));
    }
}
