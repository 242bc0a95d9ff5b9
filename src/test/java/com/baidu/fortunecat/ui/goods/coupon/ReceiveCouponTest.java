/*
 * Checks that a tap on the goods detail's coupon banner receives the coupon on the server. The
 * test signs in, confirms through a direct detail request that the coupon is not yet received, and
 * taps the banner. The app's request runs against a server that answers in real time. The test
 * therefore polls the same detail request and moves the main looper forward until the coupon shows
 * as received or the rounds run out.
 */
package com.baidu.fortunecat.ui.goods.coupon;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail's coupon banner: a tap receives the coupon (gapi/coupon/receive); the server then counts it as the user's. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveCouponTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void tapReceivesTheCoupon() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The sign-in happens after the page is built, so only the banner tap needs the login; the
        // first detail load may be signed out.
        StandInApp.signIn(detail, "13812345678");
        assertTrue(StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣") != null);
        // Before the tap, the server must report the coupon as not received, or the final check
        // would prove nothing.
        assertTrue(received().contains("\"is_received\":false"));
        View banner = detail.findViewById(R.id.iv_coupon);
        assertTrue("the coupon banner shows", banner != null && banner.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        banner.performClick();
        String now = "";
        // The loop runs at most 100 rounds. Each round advances the looper 100 ms and sleeps 50 ms
        // of real time, which is up to 10 s of looper time and about 5 s of real waiting.
        for (int i = 0; i < 100 && !now.contains("\"is_received\":true"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            now = received();
        }
        assertTrue(now, now.contains("\"is_received\":true"));
    }

    /**
     * Fetches s1's detail with the user's cookie and strips spaces so the key-value match works
     * with either JSON layout. It returns the 200 characters starting at "card_area", or fewer at
     * the end of the body. It returns an empty string when the key is missing, so the checks fail
     * and the poll goes on.
     */
    private String received() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "gapi/business/detail?sku_id=s1").openConnection();
        conn.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        try (InputStream in = conn.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(" ", "");
            int at = body.indexOf("\"card_area\"");
            return at < 0 ? "" : body.substring(at, Math.min(body.length(), at + 200));
        }
    }
}
