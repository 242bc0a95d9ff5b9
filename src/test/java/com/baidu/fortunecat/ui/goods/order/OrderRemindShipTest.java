/*
 * Places an order for sku s1 through the server, pays it with the standin/pay control, then checks
 * the Me tab's order icons and the order detail's remind action. Each of the three waits idles the
 * main looper for 100 ms and sleeps 50 ms in real time, for at most 100 rounds, because replies
 * arrive on other threads. The reminder is checked twice: first by the toast after the tap, then
 * by reopening the detail, whose btn_positive must then be hidden.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.order.OrderIcon;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid order (payment answers unpaid: the server's test control standin/pay pays it): the Me tab counts it as waiting
 * to ship (gapi/business/ordercount), and its detail's "remind to ship" reaches the seller once (gapi/business/notice).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRemindShipTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aPaidOrderWaitsToShipAndIsRemindedOnce() throws Exception {
        // MainActivity is built because the Me tab and its order icons live in its tab layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        String placed = server.get("gapi/business/orderplace?deal_vos=" + enc("[{\"sku_id\":\"s1\",\"count\":1}]")
                + "&delivery_info=" + enc("{\"user_name\":\"Li\",\"tel_number\":\"13812345678\",\"region\":\"广东省 深圳市 南山区\",\"detail_info\":\"1\"}"));
        Matcher m = Pattern.compile("\"order_id\"\\s*:\\s*\"(\\d+)\"").matcher(placed);
        assertTrue(placed, m.find());
        String orderId = m.group(1);
        // Paid before the Me tab opens, so the counts that tab loads already see the order as
        // paid.
        server.get("standin/pay?order_id=" + orderId);

        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        // count reads 0 until the icon's number arrives, so the loop stops at the first nonzero
        // value or after 100 rounds.
        for (int i = 0; i < 100 && count(main, R.id.to_delivery) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
        }
        // Exactly one order waits to ship and none waits to pay, so the paid order must not also
        // be counted as unpaid.
        assertEquals(1, count(main, R.id.to_delivery));
        assertEquals(0, count(main, R.id.to_pay));

        OrderDetailActivity detail = open(orderId);
        View remind = StandInApp.waitForText(detail.getWindow().getDecorView(), "提醒发货");
        assertNotNull("a paid order can be reminded", remind);
        remind.performClick();
        // Only the latest toast is compared, so an earlier toast with other text does not end the
        // loop.
        for (int i = 0; i < 100 && !"提醒发送成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("提醒发送成功", ShadowToast.getTextOfLatestToast());

        // A new detail activity loads the order again from the server, so its hidden button
        // reflects the server's state after the reminder rather than the first screen's state.
        OrderDetailActivity again = open(orderId);
        assertNotNull(StandInApp.waitForText(again.getWindow().getDecorView(), "待发货"));
        assertFalse("reminded once, no second reminder", again.findViewById(R.id.btn_positive).isShown());
    }

    /** The number on one of the Me tab's order icons. */
    private static int count(MainActivity main, int icon) {
        // findViewById gives null if the Me tab has no such icon laid out yet, and getOrderNum may
        // be null before the counts load; both read as 0, which keeps the polling loop going.
        OrderIcon view = main.findViewById(icon);
        return view == null || view.getOrderNum() == null ? 0 : view.getOrderNum().intValue();
    }

    /**
     * Builds and fully sets up a new detail activity on each call; the earlier activity is not
     * reused.
     */
    private OrderDetailActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", orderId);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    /**
     * Spaces become %20 instead of the '+' that URLEncoder writes.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
}
