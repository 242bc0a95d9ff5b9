package com.baidu.fortunecat.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Home's recommend tab refreshes when the home tab is tapped again (MainActivity → HomeFragment.homeTabClick →
 * OnHomeTabClick → the tab's list refresh): the server answers a refresh with the tab's next cards, which the feed shows
 * at the top of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedRefreshTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void tappingHomeAgainRefreshesTheTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = ((MainTabView) main.findViewById(R.id.main_tab_layout)).findViewWithTag(MainTabPages.PAGE_HOME);
        home.performClick();
        View first = StandInApp.waitForText(main.getWindow().getDecorView(), "新手如何分辨和田玉籽料");
        assertNotNull("the first page", first);
        RecyclerView list = null;
        for (View v = first; list == null; v = (View) v.getParent()) {
            if (v instanceof RecyclerView) {
                list = (RecyclerView) v;
            }
        }
        assertNull("not before the refresh", StandInApp.findText(list, "和田玉直播精彩片段"));
        home.performClick();
        assertNotNull("the refreshed cards on top", StandInApp.waitForText(list, "和田玉直播精彩片段"));
    }
}
