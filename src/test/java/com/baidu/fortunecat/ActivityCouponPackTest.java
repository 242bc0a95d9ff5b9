package com.baidu.fortunecat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.home.activity.GetActivityCouponDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An activity link (ext.activity_name) opens the main page with the activity's coupon pack; a tap claims all its coupons. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCouponPackTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInApp.start();
        FreshApp.agreed();
    }

    @After
    public void stop() {
        server.stop();
        FreshApp.reset();
    }

    @Test
    public void theCouponPackIsClaimed() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW).putExtra("ext", "{\"page\":\"goods\",\"activity_name\":\"newcomer\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        StandInApp.signIn(main, "13812345678");
        GetActivityCouponDialog pack = null;
        for (int i = 0; i < 100 && pack == null; i++) {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof GetActivityCouponDialog && d.isShowing()) {
                    pack = (GetActivityCouponDialog) d;
                }
            }
        }
        assertNotNull("the coupon pack shows", pack);

        pack.findViewById(R.id.iv_image_view).performClick();
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(pack.getActivityPopupEntity().getData().isReceived()); i++) {
            idle();
        }
        assertTrue("its coupons are claimed", Boolean.TRUE.equals(pack.getActivityPopupEntity().getData().isReceived()));
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50); // the stand-in server answers in real time
    }
}
