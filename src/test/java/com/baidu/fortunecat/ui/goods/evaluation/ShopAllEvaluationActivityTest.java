package com.baidu.fortunecat.ui.goods.evaluation;

import android.app.Activity;
import android.content.Intent;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivityTest.waitForText;
import static org.junit.Assert.assertTrue;

/** The evaluations page of a goods lists the evaluations that the server keeps for that SKU. */
@RunWith(RobolectricTestRunner.class)
public class ShopAllEvaluationActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = com.baidu.fortunecat.ui.home.StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheGoodsEvaluations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopAllEvaluationActivity.class).putExtra("sku_id", "s1");
        Activity page = Robolectric.buildActivity(ShopAllEvaluationActivity.class, intent).setup().get();
        assertTrue(waitForText(page, "玉质细腻，包装用心。"));
    }
}
