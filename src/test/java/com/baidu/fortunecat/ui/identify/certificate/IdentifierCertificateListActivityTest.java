/*
 * Tests the certificate list that an appraiser's center page for user u2 links to: the list
 * itself, its picture viewer and its paging. Each test goes through openCertificates. It builds
 * the center page, waits for the server's user data in the title line and idles past the tap
 * guard. It then clears earlier started activities, taps the title and builds the list activity
 * from the intent that tap started. The assertions count on the test server holding one
 * certificate for u2.
 */
package com.baidu.fortunecat.ui.identify.certificate;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.atlas.LightPictureBrowseView;
import com.baidu.fortunecat.ui.atlas.PicViewerFragment;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An appraiser's home page, as the appraisal tab opens it: its title line opens the certificates (gapi/appraiser/qualification);
 * a certificate opens in the picture viewer, whose long press saves the fetched certificate to the phone's camera folder.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifierCertificateListActivityTest {

    /**
     * Each test talks to this server, and the counts asserted below follow from what it serves for
     * u2.
     */
    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void theTitleOpensTheCertificates() {
        assertNotNull(StandInApp.waitForText(openCertificates().getWindow().getDecorView(), "珠宝玉石鉴定师"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCertificateIsSavedFromTheViewer() throws Exception {
        FrescoOnHost.useJavaBuffers();
        IdentifierCertificateListActivity screen = openCertificates();
        View row = StandInApp.waitForText(screen.getWindow().getDecorView(), "珠宝玉石鉴定师");
        // Climbs from the matched text to the first ancestor with a click listener; if none has
        // one, the climb passes the window root and the cast fails.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent(); // the certificate's card takes the tap
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the enter animation
        PicViewerFragment viewer = null;
        // Keeps the last PicViewerFragment in the manager's list, so with several the latest wins,
        // and null remains only when none was added.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            viewer = f instanceof PicViewerFragment ? (PicViewerFragment) f : viewer;
        }
        assertNotNull("the picture viewer", viewer);
        ViewPager pager = viewer.getView().findViewById(R.id.pic_viewpager);
        // One certificate gives the viewer's pager exactly one page.
        assertEquals(1, pager.getAdapter().getCount());

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((LightPictureBrowseView) pager.getChildAt(0)).getImageView().performLongClick();
        assertTrue(StandInApp.pressInDialog("保存"));
        StandInApp.assertSavedStandInPicture("img/cert_u2.png", 400); // the stand-in's certificate: 400 x 300
    }

    /** The certificates' next page adds none of the first page's certificates again. */
    @Test
    public void theNextPageRepeatsNoCertificate() {
        IdentifierCertificateListActivity screen = openCertificates();
        assertNotNull(StandInApp.waitForText(screen.getWindow().getDecorView(), "珠宝玉石鉴定师"));
        IdentifierCertificateListFragment list =
                (IdentifierCertificateListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // Asks for the page after the first; the wait below polls until the fragment stops
        // loading, so the size is read only after that load settles.
        list.startLoadNext();
        StandInApp.waitFor(() -> !list.isLoading());
        // Still one entry, the first page's certificate, not appended a second time by the next
        // page.
        assertEquals(1, list.getMDataList().size());
    }

    private static IdentifierCertificateListActivity openCertificates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifierCenterActivity.class).putExtra("id", "u2");
        IdentifierCenterActivity center = Robolectric.buildActivity(IdentifierCenterActivity.class, intent).setup().get();
        TextView title = center.findViewById(R.id.identifier_job_des);
        StandInApp.waitFor(() -> title.getText().toString().contains("和田玉鉴定师"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's double-tap guard
        // Cleared so getNextStartedActivity returns the intent of this tap, not one the center
        // page started while loading.
        shadowOf(center.getApplication()).clearNextStartedActivities();
        title.performClick();

        Intent list = shadowOf(center.getApplication()).getNextStartedActivity();
        assertEquals(IdentifierCertificateListActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(IdentifierCertificateListActivity.class, list).setup().get();
    }
}
