/*
 * Tests the goods detail's bottom bar for three goods picked for their server data. s1 is in shop
 * 102, which has no customer service. s6 has a stock of 0. s5 is in shop 103, which offers
 * customer service. Every test opens the page through the open helper, which waits for the goods
 * title and moves past the click guard. The collect test polls the user's collect list on the
 * server. The customer-service test reads the log line written when no mini-program engine can
 * open the shop's page.
 */
package com.baidu.fortunecat.ui.goods.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.ui.goods.order.OrderConfirmActivity;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods detail's bottom bar: collecting a goods is kept by the server (gapi/hudong/collect); a sold-out goods cannot be
 * bought; customer service shows only for a shop that offers it (its im_xcx page), and opens that page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailBottomBarTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void collectingIsKeptByTheServer() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345677");
        GoodsDetailActivity detail = open("s1", "和田玉籽料平安扣");
        // isShown is false when the view or any of its ancestors is not visible, so this confirms
        // the contact entry is hidden for shop 102.
        assertFalse("shop 102 offers no customer service", detail.findViewById(R.id.tv_contact).isShown());
        TextView collect = detail.findViewById(R.id.tv_collect);
        collect.performClick();
        String collected = "";
        // The loop polls up to 100 times, until the user's collect list from the server names
        // "s1".
        for (int i = 0; i < 100 && !collected.contains("\"s1\""); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            collected = server.get("gapi/user/collect");
        }
        assertTrue(collected, collected.contains("\"s1\""));
        // The button's label changes as well, so both the server state and the UI are checked.
        assertEquals("已收藏", collect.getText().toString());
    }

    @Test
    public void aSoldOutGoodsCannotBeBought() throws Exception {
        GoodsDetailActivity detail = open("s6", "文玩核桃"); // stock 0
        TextView buy = detail.findViewById(R.id.tv_buy_now);
        assertEquals("已售罄", buy.getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("商品已售罄", ShadowToast.getTextOfLatestToast());
        // started returns null when no order-page intent was recorded, so the tap must not have
        // opened one.
        assertNull("no order page", StandInApp.started(OrderConfirmActivity.class));
    }

    @Test
    public void customerServiceOpensTheShopsPage() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        StandInApp.signIn(first, "13812345677");
        GoodsDetailActivity detail = open("s5", "小叶紫檀手串 108颗"); // shop 103, which offers customer service
        TextView contact = detail.findViewById(R.id.tv_contact);
        assertTrue(contact.isShown());
        // The log is cleared so that index 0 holds the message from this tap and not one written
        // earlier.
        ShadowLog.clear();
        contact.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the mini-program launcher (a stand-in) is asked for the shop's page
        assertEquals("no mini-program engine to open fortunecat://swan/pkg-biz/pages/im/index?shop_id=103",
                ShadowLog.getLogsForTag("SwanAppLaunchHelper").get(0).msg);
    }

    /**
     * Builds the detail page for skuId, waits for its title, and then advances the looper by one
     * second. Without that wait, a tap right after opening would be dropped by the app's
     * double-tap guard.
     */
    private static GoodsDetailActivity open(String skuId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", skuId);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard (isFastClick)
        return detail;
    }
}
