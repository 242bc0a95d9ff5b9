package com.baidu.fortunecat.core.ioc.swan;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.utils.SchemeUtilsKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A mini-program link to a page that has a native screen opens that screen instead. */
@RunWith(RobolectricTestRunner.class)
public class SwanNARouterImplTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void theGoodsPageOfTheMiniProgramOpensTheNativeGoodsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }

        Uri link = Uri.parse("fortunecat://swan/pages/goods-detail/index?skuId=s1");
        SchemeUtilsKt.parseSchemeIntentData(main, new Intent(Intent.ACTION_VIEW, link), null, null);
        Intent page = shadowOf(main).getNextStartedActivity();
        if (page == null) {
            page = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("a screen opens", page);
        assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("s1", page.getStringExtra("id"));
    }
}
