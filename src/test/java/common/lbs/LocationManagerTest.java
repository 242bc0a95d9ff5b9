/*
 * Tests, under Robolectric, that a location fix reaches both the LocationManager callback and the
 * JSON that CaptureProvided.getLocationJson returns. The first test plants a GPS fix in the
 * shadowed system location service, fetches it, and polls until onSuccess fires. The second test
 * clears the static singleton by reflection and plants a saved fix in preferences, so the new
 * manager's getCurrentLocation must come from it. Both tests compare latitude and longitude with a
 * tolerance of 1e-6.
 */
package common.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture.CaptureProvided;
import com.baidu.hao123.framework.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A fetched fix reaches the caller and the location JSON that the app hands the capture SDK. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void fetchedFixFillsLocationJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fetch runs with fine location granted. The shadowed service then holds this fix as
        // the GPS provider's last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(app.getSystemService(android.location.LocationManager.class))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        AtomicReference<LocationEntity> got = new AtomicReference<>();
        LocationManager.get(app).fetchLocation(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess(LocationEntity location) {
                got.set(location);
            }

            @Override
            public void onFail(String err) {
            }
        });
        // Polls for up to 250 rounds of 20 ms, about 5 s in all. Each round runs the queued
        // main-looper work, because the callback can be posted there after work on another thread.
        for (int i = 0; i < 250 && got.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got.get());
        // The JSON is read only after the callback has delivered a fix. The test expects it to
        // carry that same fix.
        JSONObject json = new JSONObject(new CaptureProvided().getLocationJson());
        assertEquals(39.9, json.getDouble("latitude"), 1e-6);
        assertEquals(116.4, json.getDouble("longitude"), 1e-6);
    }

    @Test
    public void savedFixReadBackFillsLocationJson() throws Exception {
        // A restart: no manager holds a fix yet.
        java.lang.reflect.Field manager = LocationManager.class.getDeclaredField("sLocationManager");
        // Setting the static field to null, with a null target because the field is static, makes
        // LocationManager.get build a new manager, as a fresh process would.
        manager.setAccessible(true);
        manager.set(null, null);
        // The saved JSON goes under the location_json key. The new manager holds no fetched fix,
        // so the test expects the current location to come from this saved value.
        PreferenceUtils.putString("location_json", "{\"latitude\":31.2,\"longitude\":121.5,\"city\":\"Shanghai\"}");

        LocationEntity shown = LocationManager.get(RuntimeEnvironment.getApplication()).getCurrentLocation();
        JSONObject json = new JSONObject(new CaptureProvided().getLocationJson());
        // The test compares against the value the manager reports rather than against 31.2. This
        // checks that the two readers agree, not how the manager parses the saved value.
        assertEquals(shown.getLatitude(), json.getDouble("latitude"), 1e-6);
        assertEquals(shown.getLongitude(), json.getDouble("longitude"), 1e-6);
    }
}
