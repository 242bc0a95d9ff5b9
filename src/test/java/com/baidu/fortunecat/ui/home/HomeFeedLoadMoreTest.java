package com.baidu.fortunecat.ui.home;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's recommend tab at the end of its first page: scrolling on loads the next page of the feed (gapi/home/feed). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedLoadMoreTest {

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
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        View first = StandInApp.waitForText(main.getWindow().getDecorView(), "新手如何分辨和田玉籽料");
        assertNotNull("the first page", first);
        RecyclerView list = null;
        for (View v = first; list == null; v = (View) v.getParent()) {
            if (v instanceof RecyclerView) {
                list = (RecyclerView) v;
            }
        }
        int firstPage = list.getAdapter().getItemCount();
        boolean more = false;
        for (int i = 0; i < 100 && !more; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50); // the stand-in server answers in real time
            more = list.getAdapter().getItemCount() > firstPage;
        }
        assertTrue("more cards after " + firstPage, more);
        View next = null;
        for (int p = firstPage - 1; p < list.getAdapter().getItemCount() && next == null; p++) {
            list.scrollToPosition(p);
            next = StandInApp.waitForText(list, "和田玉直播精彩片段");
        }
        assertNotNull("the second page's first card", next);
    }
}
