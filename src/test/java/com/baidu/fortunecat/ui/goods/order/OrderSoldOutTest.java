package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.GoodsCardEntity;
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
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods card handed to the order page that has sold out meanwhile (errno 50027): the page says so and places nothing. */
@RunWith(RobolectricTestRunner.class)
public class OrderSoldOutTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSoldOutGoodsIsNotPlaced() throws Exception {
        GoodsCardEntity card = new GoodsCardEntity();
        card.setSkuId("s6"); // stock 0
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("goods_card", card);
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        StandInApp.signIn(confirm, "13812345688");
        get("ma/address/add?user_name=Li&tel_number=13812345688&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1");
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick();
        settle();
        TextView submit = confirm.findViewById(R.id.tv_order_confirm);
        assertEquals("已售罄", submit.getText().toString());
        ShadowToast.reset(); // the server's answer said the same before
        submit.performClick();
        settle();
        assertEquals("宝贝已售完，看看其他的吧", ShadowToast.getTextOfLatestToast());
        String counts = get("gapi/business/ordercount").replace(" ", "");
        assertTrue(counts, !counts.matches("(?s).*\"num\":[1-9].*"));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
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
