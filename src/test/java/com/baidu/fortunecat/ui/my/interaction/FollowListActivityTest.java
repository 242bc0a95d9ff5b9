package com.baidu.fortunecat.ui.my.interaction;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** A user's follows: the people u1 follows (gapi/user/follow), and on the topics tab the topics (gapi/topic/myfollow). */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheFollowedUsers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class).putExtra("user_id", "u1");
        FollowListActivity screen = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "玉石老王"));
    }

    @Test
    public void theTopicsTabListsTheFollowedTopics() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class).putExtra("user_id", "u1");
        FollowListActivity screen = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "今日开箱"));
    }
}
