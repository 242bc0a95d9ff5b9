/*
 * Checks, under Robolectric, that the app's scheme parser turns a mini-program link whose page has
 * a native screen into a start of that screen, with a query value of the link copied into an
 * extra. The setup builds the main page and then drains everything it started on its own, so
 * open() reads only what the parsed link starts. open() looks at the activity's start queue first
 * and falls back to the application's, because a start may be issued from either context.
 */
package com.baidu.fortunecat.core.ioc.swan;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.goods.order.OrderDetailActivity;
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity;
import com.baidu.fortunecat.ui.utils.SchemeUtilsKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A mini-program link to a page that has a native screen opens that screen instead. */
@RunWith(RobolectricTestRunner.class)
public class SwanNARouterImplTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void openTheMainPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the main page posted while starting, so anything they launch is queued
        // before the drain below.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call both reads and removes the next queued start, so the empty body empties the
        // queue; without it a launch from the main page's own start could be mistaken for the one
        // a link caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the main page opened by itself
        }
    }

    @Test
    public void theMiniProgramsGoodsOrderAndAppraiserPagesOpenTheirNativeScreens() {
        // The skuId query value is expected under the extra key id, e.g. skuId=s1 gives id "s1".
        Intent goods = open("fortunecat://swan/pages/goods-detail/index?skuId=s1");
        assertNotNull("a screen opens", goods);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("s1", goods.getStringExtra("id"));

        // The pkg-biz subpackage prefix still maps to a native page, and orderId=1001 arrives as
        // the order_id extra "1001".
        Intent order = open("fortunecat://swan/pkg-biz/pages/order-detail/index?orderId=1001");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra("order_id"));

        // uid=u2 arrives as the id extra "u2"; appraiser=1 is part of the link that leads to the
        // identifier center.
        Intent appraiser = open("fortunecat://swan/pkg-ctn/pages/homepage/index?uid=u2&appraiser=1");
        assertEquals(IdentifierCenterActivity.class.getName(), appraiser.getComponent().getClassName());
        assertEquals("u2", appraiser.getStringExtra("id"));
    }

    @Test
    public void anOrderLinkFromTheLiveRoomStaysInTheMiniProgram() {
        // The same order link as the test above, with dispatch_from_live=1 added, starts nothing,
        // so open() returns null.
        assertNull("no native screen", open("fortunecat://swan/pkg-biz/pages/order-detail/index?orderId=1001&dispatch_from_live=1"));
    }

    private Intent open(String link) {
        // The parser's return value is not read; what it starts is what the test checks.
        SchemeUtilsKt.parseSchemeIntentData(main, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), null, null);
        Intent page = shadowOf(main).getNextStartedActivity();
        // An activity's own starts queue on its shadow and other starts on the application's, so
        // reading both finds the start from either context, and null from both means nothing
        // opened.
        return page != null ? page : shadowOf(app).getNextStartedActivity();
    }
}
