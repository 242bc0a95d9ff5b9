/*
 * Places an unpaid order for s1 directly through the server's orderplace call, acting as the
 * signed-in buyer. It then opens that order's detail, taps cancel, and polls the server's order
 * detail until the status reads 5. The order id parsed from the placement response links the three
 * steps.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order detail of an unpaid order (gapi/business/orderdetail): cancelling it there closes it on the server (gapi/business/cancel). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        // Built without an intent, only as a context to sign in from.
        OrderDetailActivity first = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        StandInApp.signIn(first, "13812345678");
        // the signed-in buyer's unpaid order, as the confirm page places it
        String placed = server.get("gapi/business/orderplace?deal_vos=" + enc("[{\"sku_id\":\"s1\",\"count\":1}]")
                + "&delivery_info=" + enc("{\"user_name\":\"Li\",\"tel_number\":\"13812345678\",\"region\":\"广东省 深圳市 南山区\",\"detail_info\":\"1\"}"));
        // Captures the quoted digits after "order_id":, with any whitespace around the colon.
        Matcher m = Pattern.compile("\"order_id\"\\s*:\\s*\"(\\d+)\"").matcher(placed);
        assertTrue(placed, m.find());
        String orderId = m.group(1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waiting for the id's text means the detail has loaded this very order.
        assertNotNull("the order shows", StandInApp.waitForText(detail.getWindow().getDecorView(), orderId));
        View cancel = detail.findViewById(R.id.btn_cancel);
        assertTrue("an unpaid order can be cancelled", cancel.isShown());
        cancel.performClick();
        // The cancel request completes asynchronously over a real connection, so each round idles
        // 100 ms of looper time and sleeps 50 ms of real time, for up to 100 rounds.
        String status = "";
        for (int i = 0; i < 100 && !status.contains("\"status\":5"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Spaces are stripped so both "status":5 and "status": 5 match.
            status = server.get("gapi/business/orderdetail?order_id=" + orderId).replace(" ", "");
        }
        assertTrue(status, status.contains("\"status\":5"));
    }

    /**
     * URLEncoder turns spaces into +. A literal + would already be encoded as %2B, so each
     * remaining + stands for a space and becomes %20.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }
}
