/*
 * Feeds MainActivity two kinds of incoming intent: a scheme link whose JSON payload is URL-encoded
 * into the p parameter, and an intent that carries an ext extra directly. The first test follows
 * the link through a restarted MainActivity and checks the tab and fragment it lands on. The
 * second turns the mall off through GlobalConfigManager, signs in, and checks that no activity
 * coupon dialog is showing. The config is restored in a finally block, because the manager is a
 * singleton shared with later tests.
 */
package com.baidu.fortunecat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.fortunecat.configs.GlobalConfigManager;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.home.activity.GetActivityCouponDialog;
import com.baidu.fortunecat.ui.my.MyFragment;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A main-page link (type 14) opens the main page on the tab its ext names; without the mall (cloud config
 * sp_key_show_mall) a goods link is dropped, with the activity it names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainExtRoutingTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Test
    public void theLinkOpensItsTab() {
        Uri link = Uri.parse("fortunecat://invoke?p=" + Uri.encode("{\"type\":14,\"ext\":{\"page\":\"my\"}}"));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The asserted behaviour is that the page starts itself again with the link's ext, and
        // that second intent is what gets built next.
        Intent main = StandInApp.started(MainActivity.class);
        assertNotNull("the main page opens again with the link's ext", main);

        MainActivity page = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab view and the fragment are both checked, so a tab that is selected without its
        // fragment being shown would still fail.
        assertEquals(MainTabPages.PAGE_MINE, ((MainTabView) page.findViewById(R.id.main_tab_layout)).getCurrentPage());
        assertTrue(page.getCurrentFragment() instanceof MyFragment);
    }

    @Test
    public void withoutTheMallAGoodsLinkIsDropped() {
        GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "false"));
        try {
            // as in ActivityCouponPackTest, where this activity's coupon pack shows
            Intent link = new Intent(Intent.ACTION_VIEW).putExtra("ext", "{\"page\":\"goods\",\"activity_name\":\"newcomer\"}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
            // The check comes only after sign-in and settling, the point at which the same ext
            // shows a coupon pack when the mall is on.
            StandInApp.signIn(main, "13812345678");
            StandInApp.settle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Every dialog shown so far is scanned, and only a GetActivityCouponDialog that is
                // still showing fails the test.
                assertFalse("no coupon pack", d instanceof GetActivityCouponDialog && d.isShowing());
            }
        } finally {
            // Runs even when an assert throws, so a failure here cannot leave the mall off for the
            // tests that follow.
            GlobalConfigManager.INSTANCE.updateValueByKeyValue(new Pair<>("sp_key_show_mall", "true"));
        }
    }
}
