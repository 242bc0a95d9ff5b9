package com.baidu.fortunecat.ui.goods.order;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order places it on the server; the payment stand-in takes no money, so the app's own result check finds it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a signed-in buyer with one address in the address book
        SapiAccountManager.getInstance().sendSmsCode("13812345678");
        SapiAccountManager.getInstance().loginBySms("13812345678", StandInApp.textedCode());
        HttpURLConnection add = (HttpURLConnection) new URL(server.baseUrl() + "ma/address/add?user_name=Li&tel_number=13812345678"
                + "&region=" + URLEncoder.encode("广东省 深圳市 南山区", "UTF-8") + "&detail_info=1").openConnection();
        add.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        add.getInputStream().close();
    }

    @Test
    public void aPlacedOrderStaysUnpaid() throws Exception {
        Intent intent = new Intent(app, OrderConfirmActivity.class).putExtra("sku_id", "s1");
        Activity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        settle();
        confirm.findViewById(R.id.address_chooser).findViewById(R.id.bg).performClick(); // the address page picks the default
        settle();

        confirm.findViewById(R.id.tv_order_confirm).performClick();
        settle();

        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotNull(waiting);
        assertTrue(waiting.isShowing());
        assertEquals("订单已提交，正在处理中~", ((TextView) waiting.findViewById(R.id.content_text_view)).getText().toString());
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals("no paid page", OrderPaidAndLogisticsActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
