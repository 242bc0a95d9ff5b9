package com.baidu.fortunecat.ui.identify.certificate;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An appraiser's home page, as the appraisal tab opens it: its title line opens the certificates (gapi/appraiser/qualification). */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCertificateListActivityTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theTitleOpensTheCertificates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCenterActivity.class).putExtra("id", "u2");
        IdentifierCenterActivity center = Robolectric.buildActivity(IdentifierCenterActivity.class, intent).setup().get();
        TextView title = center.findViewById(R.id.identifier_job_des);
        StandInApp.waitFor(() -> title.getText().toString().contains("和田玉鉴定师"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        shadowOf(center.getApplication()).clearNextStartedActivities();
        title.performClick();

        Intent list = shadowOf(center.getApplication()).getNextStartedActivity();
        assertEquals(IdentifierCertificateListActivity.class.getName(), list.getComponent().getClassName());
        IdentifierCertificateListActivity screen = Robolectric.buildActivity(IdentifierCertificateListActivity.class, list).setup().get();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "珠宝玉石鉴定师"));
    }
}
