package com.baidu.fortunecat.ui.identify.certificate;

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

/** An appraiser's certificates (gapi/appraiser/qualification). */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCertificateListActivityTest {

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
    public void listsTheCertificates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCertificateListActivity.class).putExtra("id", "u2");
        IdentifierCertificateListActivity screen = Robolectric.buildActivity(IdentifierCertificateListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "珠宝玉石鉴定师"));
    }
}
