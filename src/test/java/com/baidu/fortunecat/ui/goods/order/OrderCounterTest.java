/*
 * Checks the order count controls on OrderConfirmActivity. Plus with no address only toasts. Plus
 * stops at the stock and the total is priced again. Minus on an emptied field restores 1.
 * Addresses are saved on the server under the session's BDUSS cookie and then picked on the page,
 * so signing in has to come before addAddress.
 */
package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order's count: only with an address, never above the stock, each change priced again by the server (gapi/business/calculate). */
@RunWith(RobolectricTestRunner.class)
public class OrderCounterTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theCountStaysWithinTheStock() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("sku_id", "s2"); // stock 3
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // Signs in on the already open page, and settle lets the work that follows finish.
        StandInApp.signIn(confirm, "13812345680");
        StandInApp.settle();
        confirm.findViewById(R.id.btn_plus).performClick();
        // The plus tap is refused before any count change because no address is picked yet.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        addAddress(confirm, "13812345680");
        // Starting from 1, the first two taps reach 2 and 3; the third would exceed stock 3, so it
        // toasts 库存不足 and the count stays 3.
        for (int i = 0; i < 3; i++) {
            confirm.findViewById(R.id.btn_plus).performClick();
            StandInApp.settle();
        }
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((EditText) confirm.findViewById(R.id.et_count)).getText().toString());
        String total = ((TextView) confirm.findViewById(R.id.tv_bottom_tips)).getText().toString();
        // Uses contains rather than equals, so only the item count 共3件 and the amount 11997 are
        // fixed, not the wording around them.
        assertTrue(total, total.contains("共3件") && total.contains("11997"));
    }

    @Test
    public void minusOnAClearedCountGivesTheMinimum() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("sku_id", "s1"); // stock 20, at most 5
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        StandInApp.signIn(confirm, "13812345681");
        StandInApp.settle();
        addAddress(confirm, "13812345681");
        EditText count = confirm.findViewById(R.id.et_count);
        // An empty field leaves nothing to decrement. Minus must fall back to the minimum 1, not
        // 0.
        count.setText("");
        confirm.findViewById(R.id.btn_minus).performClick();
        StandInApp.settle();
        assertEquals("1", count.getText().toString());
    }

    /** Saves an address for the signed-in phone on the stand-in server and picks it on the page. */
    private void addAddress(Activity confirm, String phone) throws Exception {
        // The request carries the app's current BDUSS as a cookie, so it must run after signIn.
        HttpURLConnection add = (HttpURLConnection) new URL(server.baseUrl() + "ma/address/add?user_name=Li&tel_number=" + phone + "&region="
                + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1").openConnection();
        add.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        // Reading the body to its end makes the save finish before the chooser is tapped.
        try (InputStream in = add.getInputStream()) {
            in.readAllBytes();
        }
        // Tapping the chooser's background lets the page pick the address just saved.
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick();
        StandInApp.settle();
    }
}
