/*
 * Tests the mall tab from inside MainActivity. Each test builds the activity, taps the goods tab
 * through MainTabView, and waits for server text before acting. Taps that start other pages are
 * checked by reading the next intent from the shadow application. Before any such tap, the intents
 * queued during setup are cleared. The last test compares PassportManager's login callbacks before
 * the page exists, after the tab loads, and after the activity is destroyed, to find the ones the
 * page added and check that they are gone.
 */
package com.baidu.fortunecat.ui.goods;

import android.content.Intent;
import android.view.View;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.searchbox.live.list.LiveListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall tab (gapi/business/info): its theme sections; a goods of its list (gapi/business/product) opens its detail; while
 * a live is on, the live icon beside the search bar (the answer's cmd) opens that live room; once the page is gone, it no
 * longer listens for logins.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheThemeSections() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        // The tab has rendered its themes once the section title from gapi/business/info is on
        // screen.
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "老王玉坊精选"));
    }

    @Test
    public void aListedGoodsOpensItsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        View goods = StandInApp.waitForText(main.getWindow().getDecorView(), "和田玉籽料平安扣");
        assertNotNull(goods);
        // The title text is not clickable. The loop climbs to the nearest ancestor with a
        // listener, which is the card.
        while (!goods.hasOnClickListeners()) {
            goods = (View) goods.getParent(); // the goods card takes the tap
        }
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        goods.performClick();

        Intent detail = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the goods through the "id" extra, and "s1" is the id the server
        // gives this goods.
        assertEquals("s1", detail.getStringExtra("id"));
    }

    @Test
    public void theLiveIconOpensTheLiveOnNow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "老王玉坊精选"));
        View icon = main.findViewById(R.id.fl_live_ing);
        // The visibility check comes first so that a tap on a hidden icon cannot pass the test.
        assertEquals(View.VISIBLE, icon.getVisibility());
        shadowOf(main.getApplication()).clearNextStartedActivities(); // what the main page opened by itself
        icon.performClick();

        Intent room = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("9501", room.getStringExtra("roomId")); // u5's live, the first one on
    }

    @Test
    public void aClosedMallTabNoLongerListensForLogins() {
        // This snapshot holds callbacks that were registered before the page existed. Those come
        // from the app or from earlier tests and must be left out of the difference.
        List<Object> before = new ArrayList<>(PassportManager.INSTANCE.getLoginStatusCallbacks());
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        ((MainTabView) page.get().findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        assertNotNull(StandInApp.waitForText(page.get().getWindow().getDecorView(), "老王玉坊精选"));
        List<Object> added = new ArrayList<>(PassportManager.INSTANCE.getLoginStatusCallbacks());
        // After removeAll, only the callbacks registered by opening the mall tab remain.
        added.removeAll(before);

        // retainAll keeps only the added callbacks that are still registered after destroy, so an
        // empty list means each one was removed.
        page.pause().stop().destroy();
        added.retainAll(PassportManager.INSTANCE.getLoginStatusCallbacks());
        assertEquals(Collections.emptyList(), added);
    }
}
