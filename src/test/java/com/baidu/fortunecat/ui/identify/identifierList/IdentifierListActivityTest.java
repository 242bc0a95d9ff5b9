package com.baidu.fortunecat.ui.identify.identifierList;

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

/** The appraiser list shows the appraisers that the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierListActivityTest {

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
    public void listsTheServersAppraisers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierListActivity.class);
        Activity page = Robolectric.buildActivity(IdentifierListActivity.class, intent).setup().get();
        assertTrue(waitForText(page, "瓷器李师傅"));
    }
}
