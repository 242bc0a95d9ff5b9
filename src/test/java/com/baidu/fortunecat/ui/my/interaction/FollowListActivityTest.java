package com.baidu.fortunecat.ui.my.interaction;

import android.content.Intent;

import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** A user's follows (gapi/user/follow): the people u1 follows. */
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
}
