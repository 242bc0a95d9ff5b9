package com.baidu.fortunecat.ui.home;

import android.view.View;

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

/** Home tab: the recommend tab loads its cards from the server's home feed (gapi/home/feed), newest first. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void recommendTabShowsTheNewestCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_HOME).performClick();
        View card = StandInApp.waitForText(main.getWindow().getDecorView(), "新手如何分辨和田玉籽料");
        assertNotNull("the feed's first card", card);
    }
}
