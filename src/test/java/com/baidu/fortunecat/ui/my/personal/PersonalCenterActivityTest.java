package com.baidu.fortunecat.ui.my.personal;

import android.app.Activity;
import android.content.Intent;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.baidu.fortunecat.ui.goods.detail.GoodsDetailActivityTest.waitForText;
import static org.junit.Assert.assertTrue;

/** A user's personal centre shows that user's name and page tabs as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = com.baidu.fortunecat.ui.home.StandInApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheUsersPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("id", "u2");
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        assertTrue(waitForText(center, "玉石老王"));
        assertTrue(waitForText(center, "鉴定"));
    }
}
