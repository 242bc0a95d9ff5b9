/*
 * Places an order for sku s3 through the server, marks it paid through the server's standin/pay
 * control, then taps the order detail's pay button and follows the activities each step starts. It
 * checks that the paid page is started with the same order_id, shows its texts and the recommended
 * goods, and that its to-order button leads back to an OrderDetailActivity for that order. The
 * order id parsed from the placement reply is used by every later request and intent, so the steps
 * must run in this order.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an unpaid order from its detail: the payment stand-in answers "processing", so the app asks the server
 * (gapi/business/payresult); for an order that the server holds paid (its test control standin/pay) the paid page
 * opens, with the way to the order and goods like the bought one (gapi/business/recommend).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaySuccessTest {

    /**
     * A freshly initialized server for each test; get(path) sends it a request and returns the
     * reply as a String.
     */
    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aPaidOrderOpensThePaidPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        // deal_vos and delivery_info carry JSON as URL-encoded query values; enc keeps the spaces,
        // such as the two in the region, as %20.
        String placed = server.get("gapi/business/orderplace?deal_vos=" + enc("[{\"sku_id\":\"s3\",\"count\":1}]")
                + "&delivery_info=" + enc("{\"user_name\":\"Li\",\"tel_number\":\"13812345678\",\"region\":\"广东省 深圳市 南山区\",\"detail_info\":\"1\"}"));
        // Matches a reply piece such as "order_id": "1001", with any whitespace around the colon
        // and only a quoted all-digit id, so a missing or non-numeric id fails the next assertion
        // with the whole reply as its message.
        Matcher m = Pattern.compile("\"order_id\"\\s*:\\s*\"(\\d+)\"").matcher(placed);
        assertTrue(placed, m.find());
        String orderId = m.group(1);

        Intent open = new Intent(app, OrderDetailActivity.class).putExtra("order_id", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        View pay = StandInApp.waitForText(detail.getWindow().getDecorView(), "付款");
        assertNotNull("an unpaid order offers to pay", pay);
        // Must run before the tap, so that when the app checks the payment result the server
        // already holds the order as paid.
        server.get("standin/pay?order_id=" + orderId);
        // Drops activities started earlier, so the next one read is the one the tap starts.
        shadowOf(app).clearNextStartedActivities();
        pay.performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the first non-null one must be
        // kept here rather than read again.
        StandInApp.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(OrderPaidAndLogisticsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderId, next[0].getStringExtra("order_id"));

        // Robolectric only records a started intent, so the paid page is built by hand from it.
        Activity paid = Robolectric.buildActivity(OrderPaidAndLogisticsActivity.class, next[0]).setup().get();
        assertNotNull(StandInApp.waitForText(paid.getWindow().getDecorView(), "支付成功"));
        assertNotNull("goods like the bought one", StandInApp.waitForText(paid.getWindow().getDecorView(), "翡翠吊坠 观音"));
        MeTab.tap(paid, R.id.btn_to_order);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(orderId, order.getStringExtra("order_id"));
    }

    /**
     * URLEncoder encodes in form style, turning spaces into '+'; a '+' in the input is already
     * encoded as %2B, so only the spaces become %20.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
}
