package com.baidu.fortunecat.ui.goods.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail's coupon banner for a coupon the user holds already: a tap only says so. */
@RunWith(RobolectricTestRunner.class)
public class CouponReceivedTest {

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
    public void aHeldCouponIsNotTakenAgain() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345676");
        HttpURLConnection receive = (HttpURLConnection) new URL(server.baseUrl() + "gapi/coupon/receive?coupon_id=301&sku_id=s1").openConnection();
        receive.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        try (InputStream in = receive.getInputStream()) {
            in.readAllBytes();
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));
        View banner = detail.findViewById(R.id.iv_coupon);
        assertTrue("the coupon banner shows", banner != null && banner.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已经领取过这张优惠券啦", ShadowToast.getTextOfLatestToast());
    }
}
