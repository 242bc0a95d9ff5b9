package com.baidu.fortunecat.ui.my.interaction;

import android.content.Intent;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** A user's follows (gapi/user/follow): the people u1 follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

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
    public void listsTheFollowedUsers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class).putExtra("user_id", "u1");
        FollowListActivity screen = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "玉石老王"));
    }
}
