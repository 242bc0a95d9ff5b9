package com.baidu.fortunecat.ui.goods.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.goods.order.OrderConfirmActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons in the order (gapi/coupon/effective, gapi/business/calculate): the received coupon comes off the
 * price at once; unticking it in the coupon list puts the full price back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCouponTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aReceivedCouponComesOffAndCanBeLeftOut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("sku_id", "s1");
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        StandInApp.signIn(confirm, "13812345673");
        get("ma/address/add?user_name=Li&tel_number=13812345673&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1");
        get("gapi/coupon/receive?coupon_id=301&sku_id=s1"); // 满500减50
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick();
        settle();
        TextView discount = confirm.findViewById(R.id.tv_discount);
        assertTrue(discount.getText().toString(), discount.getText().toString().startsWith("- ") && discount.getText().toString().contains("50"));
        TextView total = confirm.findViewById(R.id.tv_bottom_tips);
        assertTrue(total.getText().toString(), total.getText().toString().contains("1249"));

        discount.performClick();
        settle();
        Dialog coupons = ShadowDialog.getLatestDialog();
        View title = StandInApp.findText(coupons.getWindow().getDecorView(), "满500减50");
        assertNotNull("the coupon is listed", title);
        View item = title;
        while (item.getId() != R.id.coupon_root) {
            item = (View) item.getParent();
        }
        item.performClick(); // unticks it
        settle();
        coupons.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("有1张可用", discount.getText().toString());
        assertTrue(total.getText().toString(), total.getText().toString().contains("1299"));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50); // the stand-in server answers in real time
        }
    }

    private String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
