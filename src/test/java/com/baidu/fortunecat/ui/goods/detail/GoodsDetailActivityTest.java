package com.baidu.fortunecat.ui.goods.detail;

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

/** The goods detail of a SKU shows the goods that the server keeps under that SKU. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheServersGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));
    }
}
