package common.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.baidu.searchbox.common.runtime.AppRuntimeInit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A fetched fix reaches the caller and the location JSON that the capture plug-in reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManagerTest {

    @Test
    public void fetchedFixFillsLocationJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeInit.onApplicationattachBaseContext(app);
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
        for (int i = 0; i < 250 && got.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got.get());
        JSONObject json = new JSONObject(LocationManager.get(app).getLocationJson());
        assertEquals(39.9, json.getDouble("latitude"), 1e-6);
        assertEquals(116.4, json.getDouble("longitude"), 1e-6);
    }
}
