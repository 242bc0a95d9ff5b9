package com.baidu.fortunecat.ui.identify.detail;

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

/** Appraisal detail (gapi/appraisal/detail): the appraiser's verdict on the pictures. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyDetailActivityTest {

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
    public void showsTheVerdict() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyDetailActivity.class).putExtra("id", "ap1").putExtra("type", 5).putExtra("cardVersion", "1");
        IdentifyDetailActivity screen = Robolectric.buildActivity(IdentifyDetailActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "鉴定为假"));
    }
}
