/*
 * Drives OrderConfirmActivity for goods s1 against the test server. The first test reaches the
 * page through the detail's buy button with no saved address and expects confirm to refuse with a
 * toast while the server counts no orders. The second saves an address and picks it on one confirm
 * page, finishes that page, and opens another, which must come prefilled. It then places the order
 * and follows the unpaid notice to the order detail, checking the address, phone and creation time
 * there.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order confirm page's address: opened by a goods detail's "buy now", without one nothing is placed; the one picked for an order is the next
 * order's address (kept by the app), and the order placed with it stays unpaid and reaches its detail page from the unpaid notice.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAddressTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void withoutAnAddressNothingIsPlaced() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345670");
        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, goods).setup().get();
        TextView buy = detail.findViewById(R.id.tv_buy_now);
        // Waiting for the buy label means the detail has loaded before it is tapped.
        StandInApp.waitFor(() -> "立即购买".contentEquals(buy.getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        // Clearing here makes the next read return only what the buy tap started.
        shadowOf(detail.getApplication()).clearNextStartedActivities();
        buy.performClick();
        Intent order = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // The page is built from the detail's own intent, so it gets whatever extras the detail
        // put in it.
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, order).setup().get();
        StandInApp.settle();
        confirm.findViewById(R.id.tv_order_confirm).performClick();
        StandInApp.settle();
        // With no address picked, the confirm tap only shows this toast and places nothing.
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // Spaces are stripped so the match does not depend on JSON formatting.
        String counts = server.get("gapi/business/ordercount").replace(" ", "");
        // Passes only if some count is "num":0 and none is 1 or more, so "num":2 anywhere fails.
        // (?s) lets .* cross line breaks, and the full response is the failure message.
        assertTrue(counts, counts.contains("\"num\":0") && !counts.matches("(?s).*\"num\":[1-9].*"));
    }

    @Test
    public void thePickedAddressServesTheNextOrder() throws Exception {
        Activity first = open();
        StandInApp.signIn(first, "13812345671");
        // The region and detail are URL-encoded because they hold spaces and Chinese characters.
        server.get("ma/address/add?user_name=Li&tel_number=13812345671&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8")
                + "&detail_info=" + URLEncoder.encode("科技园二路2号", "UTF-8"));
        first.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick(); // the address page picks the default
        StandInApp.settle();
        // Finishing the first page means the next page must recover the address without it.
        first.finish();

        Activity next = open();
        StandInApp.settle();
        // Seeing Li, the name saved above, shows the new page took the last picked address.
        assertEquals("the last address is taken", "Li", ((TextView) next.findViewById(R.id.tv_username)).getText().toString());
        next.findViewById(R.id.tv_order_confirm).performClick();
        StandInApp.settle();
        // After placing, the latest dialog is the unpaid notice.
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertNotNull(StandInApp.findText(unpaid.getWindow().getDecorView(), "订单已提交，正在处理中~"));
        // the payment stand-in takes no money: the app's own result check finds the order unpaid
        assertNull("no paid page", StandInApp.started(OrderPaidAndLogisticsActivity.class));
        StandInApp.findText(unpaid.getWindow().getDecorView(), "查看订单").performClick();

        // Reads from the confirm page, which started the detail; its order_id extra names the
        // order just placed.
        Intent detail = shadowOf(next).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        String order = server.get("gapi/business/orderdetail?order_id=" + detail.getStringExtra("order_id"));
        // The server's own record must hold the detail line, so the picked address went with the
        // order.
        assertTrue(order, order.contains("科技园二路2号"));
        // the detail shows the address's number (the app sends it Base64-encoded) and the order's time as a date
        Activity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        assertNotNull(StandInApp.waitForText(shown.getWindow().getDecorView(), "科技园二路2号"));
        // The phone must appear decoded, as the same digits used to sign in.
        assertEquals("13812345671", ((TextView) shown.findViewById(R.id.tv_phone)).getText().toString());
        String created = ((TextView) shown.findViewById(R.id.tv_order_create_time)).getText().toString();
        // Requires the label 创建时间： followed by a four-digit year, two-digit month and day, and
        // hours:minutes:seconds, so a raw timestamp number fails.
        assertTrue(created, created.matches("创建时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /**
     * Opens a confirm page for s1 directly through its sku_id extra, bypassing the detail. setup()
     * runs the activity through create, start and resume.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("sku_id", "s1");
        ActivityController<OrderConfirmActivity> c = Robolectric.buildActivity(OrderConfirmActivity.class, intent);
        return c.setup().get();
    }
}
