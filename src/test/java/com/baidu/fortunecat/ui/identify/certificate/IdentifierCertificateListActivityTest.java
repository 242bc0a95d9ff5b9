package com.baidu.fortunecat.ui.identify.certificate;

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

/** An appraiser's certificates (gapi/appraiser/qualification). */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCertificateListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void listsTheCertificates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCertificateListActivity.class).putExtra("id", "u2");
        IdentifierCertificateListActivity screen = Robolectric.buildActivity(IdentifierCertificateListActivity.class, intent).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "珠宝玉石鉴定师"));
    }
}
