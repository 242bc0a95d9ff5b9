package com.baidu.fortunecat.ui.home;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.widget.feedflow.LongPullToRefreshView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's recommend tab refreshes when the home tab is tapped again (MainActivity → HomeFragment.homeTabClick →
 * OnHomeTabClick → the tab's list refresh): the stand-in server answers each request of the tab in a session with its
 * next page of cards, so the list swaps between the two pages that the stand-in's cards fill.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedRefreshTest {

    /** A card of each of the recommend tab's two pages (stand-in cards.json). */
    private static final String[] PAGES = {"新手如何分辨和田玉籽料", "和田玉直播精彩片段"};

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** The process (and so the tab's cards and its session) outlives a test: the list starts from no cards. */
    @Before
    public void dropTheTabsCards() {
        TabDataManagerFactory.destroyDataManager(TabController.DEFAULT_TAB_ID, true);
    }

    /**
     * After the refresh a finger scrolls the list to its end, where the next pages load: the other page's cards show,
     * and the one after brings the refreshed cards again, whose old copies leave the list.
     */
    @Test
    public void tappingHomeAgainRefreshesTheTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int page = openHome(main);
        assertNull("not before the refresh", StandInApp.findText(main.getWindow().getDecorView(), PAGES[1 - page]));
        tapHome(main);
        View list = StandInApp.waitForText(main.getWindow().getDecorView(), PAGES[1 - page]);
        assertNotNull("the refreshed cards", list);
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        boolean next = false;
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            next |= StandInApp.findText(list, PAGES[page]) != null;
        }
        assertTrue("the next page's cards", next);
        controller.pause().stop().destroy();
    }

    /** Backing out of the app and opening it again in the same process: the new screen's feed refreshes and shows. */
    @Test
    public void theFeedShowsAgainWhenTheAppIsOpenedAgain() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        int page = openHome(first.get());
        first.get().onBackPressed(); // leaves the app
        first.pause().stop().destroy();
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = next.get();
        tapHome(again);
        assertNotNull("the next cards", StandInApp.waitForText(again.getWindow().getDecorView(), PAGES[1 - page]));
        // the gone screen's page takes no part: the new one refreshes
        tapHome(again);
        assertNotNull("the refreshed cards", StandInApp.waitForText(again.getWindow().getDecorView(), PAGES[page]));
        next.pause().stop().destroy(); // its page no longer answers a later test's taps
    }

    /**
     * The follow tab of an app opened again: tapping home refreshes the new screen's follow tab, which then shows an
     * author followed since (the gone screen's follow page takes no part).
     */
    @Test
    public void theFollowTabRefreshesWhenTheAppIsOpenedAgain() throws Exception {
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345686");
        server.get("gapi/hudong/follow?buid=u6&op_type=1");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        openFollowTab(first.get(), "钱币收藏家");
        first.get().onBackPressed(); // leaves the app
        first.pause().stop().destroy();
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity again = next.get();
        openFollowTab(again, "钱币收藏家");
        server.get("gapi/hudong/follow?buid=u3&op_type=1");
        tapHome(again);
        View root = again.getWindow().getDecorView();
        StandInApp.waitFor(() -> HomeFocusTabTest.shownText(root, "文玩阿珍") != null);
        next.pause().stop().destroy();
    }

    /** A finger's short pull on the list that the system then takes over (a cancelled gesture): the list goes back up. */
    @Test
    public void aCancelledPullLetsTheListBackUp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int page = openHome(main);
        View view = StandInApp.findText(main.getWindow().getDecorView(), PAGES[page]);
        while (!(view instanceof LongPullToRefreshView)) {
            view = (View) view.getParent();
        }
        LongPullToRefreshView pull = (LongPullToRefreshView) view;
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        for (int y = 210; y <= 260; y += 10) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        assertTrue("pulled down", pull.getCurrentTargetTop() > 0);

        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, 260, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, pull.getCurrentTargetTop());
        controller.pause().stop().destroy();
    }

    /** Opens home's follow tab and waits until it shows the author's card. */
    private static void openFollowTab(MainActivity main, String author) {
        tapHome(main);
        View root = main.getWindow().getDecorView();
        assertNotNull("the home tab", StandInApp.waitForText(root, "推荐"));
        View tab = StandInApp.findText(main.findViewById(R.id.feed_tab_container), "关注");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab around its title takes the tap
        }
        tab.performClick();
        StandInApp.waitFor(() -> HomeFocusTabTest.shownText(root, author) != null);
    }

    /** Opens the home tab and returns which of the two pages it shows. */
    private static int openHome(MainActivity main) {
        tapHome(main);
        View root = main.getWindow().getDecorView();
        StandInApp.waitFor(() -> StandInApp.findText(root, PAGES[0]) != null || StandInApp.findText(root, PAGES[1]) != null);
        int page = StandInApp.findText(root, PAGES[0]) != null ? 0 : 1;
        assertTrue("one page", StandInApp.findText(root, PAGES[1 - page]) == null);
        return page;
    }

    private static void tapHome(MainActivity main) {
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME).performClick();
    }
}
