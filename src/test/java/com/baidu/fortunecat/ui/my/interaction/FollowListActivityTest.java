/*
 * Both tests sign in as u1 and open the follow list from the Me tab through one shared helper. One
 * checks that the users page shows a followed user. The other switches the pager to its second
 * page and checks that a followed topic is listed.
 */
package com.baidu.fortunecat.ui.my.interaction;

import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertNotNull;

/**
 * One's follows, from the Me tab's follow count: the people u1 follows (gapi/user/follow), and on the topics tab the topics
 * (gapi/topic/myfollow).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    private FollowListActivity openFromTheMeTab() throws IOException {
        MainActivity main = MeTab.open();
        StandInApp.signInAs(main, "13812345678", server, "u1");
        return MeTab.tap(main, R.id.follow_ll, FollowListActivity.class);
    }

    @Test
    public void listsTheFollowedUsers() throws IOException {
        FollowListActivity screen = openFromTheMeTab();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "玉石老王"));
    }

    @Test
    public void theTopicsTabListsTheFollowedTopics() throws IOException {
        // Page index 1 is the topics tab; setCurrentItem switches to it in code, so the topic list
        // loads without a swipe.
        FollowListActivity screen = openFromTheMeTab();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "今日开箱"));
    }
}
