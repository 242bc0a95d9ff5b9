package com.baidu.fortunecat.ui.my.collect;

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

/** A user's collection (gapi/user/collect): the goods u1 collected (s3). */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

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
    public void listsTheCollectedGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra("user_id", "u1");
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "翡翠平安扣 冰种"));
    }
}
