package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shipped order (the stand-in's u1 order 1001, gapi/business/orderdetail): its delivery line opens the logistics page
 * with the carrier and number; confirming receipt completes it on the server (gapi/business/confirm); its shop's customer
 * service (im_xcx), its shop's name and its refund button (after_sales_url) open their mini-program pages; its goods opens
 * the goods' detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLogisticsTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private OrderDetailActivity detail;

    @Before
    public void openTheShippedOrder() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345682");
        server.get("standin/bind?buid=u1"); // the signed-in app is the stored buyer u1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "1001");
        detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertNotNull("the order", StandInApp.waitForText(detail.getWindow().getDecorView(), "商家已发货"));
    }

    @Test
    public void theDeliveryLineOpensTheLogistics() {
        detail.findViewById(R.id.delivery_status).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPaidAndLogisticsActivity.class.getName(), next.getComponent().getClassName());
        Activity logistics = Robolectric.buildActivity(OrderPaidAndLogisticsActivity.class, next).setup().get();
        assertNotNull(StandInApp.waitForText(logistics.getWindow().getDecorView(), "顺丰速运     SF100000001"));
    }

    @Test
    public void theShopsPagesOpen() {
        View service = detail.findViewById(R.id.btn_im);
        assertTrue(service.isShown());
        assertEquals("pkg-biz/pages/im/index?shop_id=103", launched(service)); // customer service (im_xcx)
        assertEquals("pkg-biz/pages/shop/index?shop_id=103", launched(detail.findViewById(R.id.tv_shop_name)));
        View refund = detail.findViewById(R.id.btn_after_sale);
        assertTrue("a shipped order offers a refund", refund.isShown());
        assertEquals("pkg-biz/pages/after-sale/index?order_id=1001", launched(refund));
    }

    @Test
    public void theGoodsOpensItsDetail() {
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.goods_info).performClick();
        Intent goods = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("s5", goods.getStringExtra("id"));
    }

    @Test
    public void confirmingReceiptCompletesTheOrder() throws Exception {
        View confirm = detail.findViewById(R.id.btn_positive);
        assertTrue(confirm.isShown());
        confirm.performClick();
        assertTrue(StandInApp.pressInDialog("确认"));
        String status = "";
        for (int i = 0; i < 100 && !status.contains("\"status\":4"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            status = server.get("gapi/business/orderdetail?order_id=1001").replace(" ", "");
        }
        assertTrue(status, status.contains("\"status\":4"));
    }

    /** Taps the control: the mini-program page that the launcher (a stand-in that logs it) is asked to open. */
    private static String launched(View control) {
        ShadowLog.clear();
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("SwanAppLaunchHelper").get(0).msg.replace("no mini-program engine to open fortunecat://swan/", "");
    }
}
