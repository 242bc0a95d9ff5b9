package com.baidu.fortunecat.ui.identify.profile;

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

/** An appraiser's home page (gapi/user/info): the appraiser's title. */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCenterActivityTest {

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
    public void showsTheAppraisersTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCenterActivity.class).putExtra("id", "u2");
        IdentifierCenterActivity screen = Robolectric.buildActivity(IdentifierCenterActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "和田玉鉴定师"));
    }
}
