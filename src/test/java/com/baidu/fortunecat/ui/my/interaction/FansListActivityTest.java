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
import static org.junit.Assert.assertNull;

/** A user's fans (gapi/user/fans): the people who follow u1, not those u1 follows. */
@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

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
    public void listsTheFollowers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class).putExtra("user_id", "u1");
        FansListActivity screen = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "文玩阿珍"));
        assertNotNull(StandInApp.findText(screen.getWindow().getDecorView(), "钱币收藏家"));
        assertNull("u1 follows 玉石老王, who is no fan", StandInApp.findText(screen.getWindow().getDecorView(), "玉石老王"));
    }
}
