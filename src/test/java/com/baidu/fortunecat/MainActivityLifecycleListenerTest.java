/*
 * Opens MainActivity in the agreed state (a signed-out user with consent stored) and checks two
 * effects of the main page opening. The first is a LoginGuideActivity start, gated by a stored
 * flag and by the guide recording its own display. The second is a location lookup once a
 * signed-in account is set. openMainAndFindGuide builds the main page, advances the main looper by
 * a second and looks for a started guide, so calling it twice compares a first open with a repeat
 * open on the same day.
 */
package com.baidu.fortunecat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.fortunecat.data.KvStorge;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.passport.LoginGuideActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the main page opens, a signed-out user is guided to sign in, once a day; a live host is located. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLifecycleListenerTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    @Before
    public void start() throws Exception {
        // The store outlives one test's Application, so the guide flag is cleared here; otherwise
        // a value left by an earlier test could hide the first guide.
        KvStorge.Companion.obtainInstance().setBoolean(KvStorge.KEY_IS_SHOWED_LOGIN_GUIDE, false); // never guided yet
    }

    @Test
    public void aSignedOutUserIsGuidedToSignInOncePerDay() {
        Intent guide = openMainAndFindGuide();
        assertTrue("the sign-in guide opens", guide != null);
        // Building the guide activity is what records the display that the second open is checked
        // against.
        Robolectric.buildActivity(LoginGuideActivity.class, guide).setup(); // the guide notes when it was shown

        assertFalse("not again the same day", openMainAndFindGuide() != null);
    }

    @Test
    public void aLiveHostIsLocatedWhenTheMainPageOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and a GPS last-known fix is set, so the lookup can
        // answer without a real provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // u5 may go live (live_auth 1, 3)
        StandInApp.signInAs(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678", server, "u5");

        Robolectric.buildActivity(MainActivity.class).setup();
        // The lookup finishes asynchronously, so this waits for an uncached result; the pair then
        // holds the coordinates set above as decimal strings.
        StandInApp.waitFor(() -> FortuneCatApplication.Companion.getLocationManager().getLocationResultWithoutCache() != null);
        assertEquals(new kotlin.Pair<>("30.25", "120.17"), com.baidu.fortunecat.core.location.LocationManager.getLatLong());
    }

    private static Intent openMainAndFindGuide() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // One second of looper time lets delayed posts from the main page run before the started
        // activities are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return StandInApp.started(LoginGuideActivity.class);
    }
}
