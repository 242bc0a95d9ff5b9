package com.baidu.fortunecat.ui.my;

import android.content.Intent;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;
import com.baidu.fortunecat.ui.tab.MainTabPages;
import com.baidu.fortunecat.ui.tab.MainTabView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab of a signed-in user: the profile the server keeps (gapi/user/info), a new user's default nickname;
 * its feedback row opens the feedback web page; its appraisals row lists the user's appraisals.
 */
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

    @Test
    public void theFeedbackRowOpensTheFeedbackPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeTab.show(main);
        main.findViewById(R.id.opinions_feedback).performClick();

        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(FCWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("反馈建议", next.getStringExtra("key_page_title"));
    }

    @Test
    public void theAppraisalsRowListsMyAppraisals() throws Exception {
        MainActivity main = MeTab.open();
        StandInApp.signInAs(main, "13812345678", server, "u1"); // u1 asked for appraisal ap1
        MyIdentifyActivity mine = MeTab.tap(main, R.id.my_authenticate, MyIdentifyActivity.class);
        assertNotNull(StandInApp.waitForText(mine.getWindow().getDecorView(), "帮看看这块玉"));
    }
}
