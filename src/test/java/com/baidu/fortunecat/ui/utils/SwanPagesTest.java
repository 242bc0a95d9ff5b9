package com.baidu.fortunecat.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall's mini-program pages (order lists, from the Me tab's labelled order icons; coupons, shop): the app makes the page's link and hands it to its scheme
 * dispatcher, which asks the mini-program launcher (a stand-in that logs the link it is asked to open). The contact
 * row's link comes with the cloud config; a web link there opens as a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class SwanPagesTest {

    private static final String PAGES = "fortunecat://swan/pkg-biz/pages/";

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theOrderIconsOpenTheirOrderListsForASignedInUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = meTab(main);
        tap(labelled(mine, "待付款"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nothing opens before sign-in", launched());
        Dialog signIn = signInForm();
        assertNotNull("the sign-in form opens", signIn);
        signIn.dismiss();

        StandInApp.signIn(main, "13812345678");
        String[] icons = {"全部订单", "待付款", "待发货", "待收货", "待评价", "退款/售后"};
        int[] status = {0, 1, 2, 3, 7, 6};
        for (int i = 0; i < icons.length; i++) {
            tap(labelled(mine, icons[i]));
            assertEquals(PAGES + "order-list/index?status=" + status[i], launched());
        }
    }

    @Test
    public void theCouponAndContactRowsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678");
        View mine = meTab(main);
        tap(mine.findViewById(R.id.coupon_ll));
        assertEquals(PAGES + "my-coupon/index", launched());
        tap(mine.findViewById(R.id.coupon_center));
        assertEquals(PAGES + "coupon-center/index", launched());

        View contact = mine.findViewById(R.id.contact_platform);
        StandInApp.waitFor(() -> contact.getVisibility() == View.VISIBLE); // its path comes with the cloud config
        shadowOf(main.getApplication()).clearNextStartedActivities();
        tap(contact);
        assertNull("a web link is no mini-program page", launched());
        Intent page = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(FCWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "web/na/connect", page.getStringExtra("key_html_url"));
    }

    @Test
    public void theGoodsShopOpensTheShopPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "s1");
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(detail.getWindow().getDecorView(), "和田玉籽料平安扣"));
        detail.findViewById(R.id.tv_shop).performClick();
        assertEquals(PAGES + "shop/index?shop_id=102", launched());
    }

    private static View meTab(MainActivity main) {
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getWindow().getDecorView();
    }

    /** The control that the word names (the word's view or the icon that holds it). */
    private static View labelled(View root, String word) {
        View v = StandInApp.findExactText(root, word);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps past the Me tab's double-tap guard (isFastClick reads the wall clock). */
    private static void tap(View row) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        row.performClick();
    }

    /** The link the launcher was asked to open last, once (null if none since the last call). */
    private static String launched() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SwanAppLaunchHelper");
        if (logs.isEmpty()) {
            return null;
        }
        String link = logs.get(logs.size() - 1).msg.replace("no mini-program engine to open ", "");
        ShadowLog.clear();
        return link;
    }

    private static Dialog signInForm() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.sms_login_view) != null) {
                return d;
            }
        }
        return null;
    }
}
