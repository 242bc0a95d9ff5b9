package com.baidu.fortunecat.ui.home.kol;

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

/** Recommended authors (gapi/hudong/kolpub): the authors to follow with their latest posts. */
@RunWith(RobolectricTestRunner.class)
public class KOLRecommendUserListActivityTest {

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
    public void listsTheRecommendedAuthors() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KOLRecommendUserListActivity.class);
        KOLRecommendUserListActivity screen = Robolectric.buildActivity(KOLRecommendUserListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "文玩阿珍"));
    }
}
