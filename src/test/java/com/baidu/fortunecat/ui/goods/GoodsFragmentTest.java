package com.baidu.fortunecat.ui.goods;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** The mall tab (gapi/business/info): its theme sections. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheThemeSections() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_GOODS).performClick();
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "老王玉坊精选"));
    }
}
