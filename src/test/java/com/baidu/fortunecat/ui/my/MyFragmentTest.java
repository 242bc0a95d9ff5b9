package com.baidu.fortunecat.ui.my;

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

/** The Me tab of a signed-in user: the profile the server keeps (gapi/user/info), a new user's default nickname. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void showsTheSignedInUsersName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(main, "13812345678"); // the server's first new user: u2001, "用户2001"
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        tabs.findViewWithTag(MainTabPages.PAGE_MINE).performClick();
        assertNotNull(StandInApp.waitForText(main.getWindow().getDecorView(), "用户2001"));
    }
}
