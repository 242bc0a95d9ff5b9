package com.baidu.fortunecat.ui.identify;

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

/** The appraisal tab of the main screen: its appraisers (gapi/home/appraisal) and the latest appraisals (gapi/appraisal/list). */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTabTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheAppraisers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_AUTHENTICATE).performClick();
        assertNotNull("an appraiser", StandInApp.waitForText(main.getWindow().getDecorView(), "瓷器李师傅"));
        assertNotNull("an appraisal", StandInApp.waitForText(main.getWindow().getDecorView(), "帮看看这块玉"));
    }
}
