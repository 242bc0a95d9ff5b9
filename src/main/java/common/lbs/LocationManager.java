/*
 * Keeps the latest location fix as a single lazily created instance, mirrored as a JSON object and
 * persisted in preferences. fetchLocation checks permissions, asks MiniVideoLocationUtils for a
 * fix and retries failures, and on success copies the fix into a LocationEntity, stores it through
 * updateLocation, then notifies the caller. getCurrentLocation and getLocationJson fall back to
 * the stored copy when the in-memory entity is empty. Text fields are URL-encoded when written to
 * JSON and decoded when read back, so the stored JSON and the entity round-trip.
 */
package common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.location.BDLocation;

import org.json.JSONObject;

public class LocationManager {
    /**
     * Preferences key under which the location JSON is persisted between runs.
     */
    private static final String KEY_LOCATION_JSON = "location_json";
    private static final int RETRY_COUNT = 3;
    private static volatile LocationManager sLocationManager;
    private Context mContext;
    /**
     * Starts as a fresh LocationEntity; replaced by updateLocation after a fetch, or by the
     * preferences copy in getCurrentLocation.
     */
    private LocationEntity mLocationEntity;
    /**
     * Retries made for the current request: with RETRY_COUNT 3 a request can fail four times in
     * all (0→1, 1→2, 2→3, then the fourth failure sees 3 and reports); reset on any finish and
     * after the final failure.
     */
    private int tryCount = 0;
    /**
     * JSON mirror of mLocationEntity; null until first built.
     */
    private JSONObject mLocationJson;

    private LocationManager(Context context) {
        mLocationEntity = new LocationEntity();
        mLocationJson = null;
        mContext = context;
    }

    public static LocationManager get(Context context) {
        if (sLocationManager == null) {
            synchronized (LocationManager.class) {
                if (sLocationManager == null) {
                    // The application context is kept so the single instance does not hold an
                    // Activity; the volatile field with the double check creates exactly one
                    // instance.
                    sLocationManager = new LocationManager(context.getApplicationContext());
                }
            }
        }
        return sLocationManager;
    }

    private LocationEntity getCurrentLocationFromLocal() {
        LocationEntity entity = new LocationEntity();
        // An absent or empty stored string gives an entity with default fields; a parse error is
        // printed and returns whatever fields were set before it, and optDouble yields NaN for a
        // missing coordinate.
        String json = PreferenceUtils.getString(KEY_LOCATION_JSON);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                entity.setLatitude(jsonObj.optDouble("latitude"));
                entity.setLongitude(jsonObj.optDouble("longitude"));

                // Decoded because buildLocationJson URL-encodes these text fields; city-code and
                // the coordinates are stored raw, and "prov" and "county" map to province and
                // district.
                entity.setCity(StringUtils.decodeUrl(jsonObj.optString("city")));
                entity.setProvince(StringUtils.decodeUrl(jsonObj.optString("prov")));
                entity.setDistrict(StringUtils.decodeUrl(jsonObj.optString("county")));

                entity.setCityCode(jsonObj.optString("city-code"));
                entity.setStreet(StringUtils.decodeUrl(jsonObj.optString("street")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    private void saveLocationJsonToLocal(JSONObject obj) {
        if (obj != null) {
            PreferenceUtils.putString(KEY_LOCATION_JSON, obj.toString());
        }
    }


    private void updateLocation(LocationEntity entity) {
        if (entity == null) {
            return;
        }

        // The entity is swapped first, the JSON rebuilt from it, then that JSON written to
        // preferences, so memory, JSON and storage agree.
        mLocationEntity = entity;
        buildLocationJson(entity);
        saveLocationJsonToLocal(mLocationJson);
    }

    private void buildLocationJson(LocationEntity entity) {
        // The previous JSON is replaced even when nothing is written, so a null or empty entity
        // leaves an empty object that getLocationJson treats as no cached JSON.
        mLocationJson = new JSONObject();
        if (entity == null || entity.isEmpty()) {
            return;
        }

        try {
            mLocationJson.put("prov", StringUtils.encodeUrl(entity.getProvince()));
            mLocationJson.put("city", StringUtils.encodeUrl(entity.getCity()));

            mLocationJson.put("county", StringUtils.encodeUrl(entity.getDistrict()));
            mLocationJson.put("city-code", entity.getCityCode());
            mLocationJson.put("street", StringUtils.encodeUrl(entity.getStreet()));
            mLocationJson.put("latitude", entity.getLatitude());
            mLocationJson.put("longitude", entity.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true when neither fine nor coarse location permission is granted.
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }


    public void fetchLocation(final LocationCallback locationCallback) {

        // With both permissions denied the request is skipped and the callback is never invoked.
        if (checkPermission()) {
            return;
        }

        MiniVideoLocationUtils.requestLocation(mContext, new MiniVideoLocationUtils.OnLocationFinishlitener() {
            @Override
            public void onFinish(BDLocation bdLocation) {
                // Any finished request resets the retry count; a null fix is dropped without
                // calling either callback method.
                tryCount = 0;
                if (bdLocation != null) {
                    LocationEntity locationEntity = new LocationEntity();
                    locationEntity.setLatitude(bdLocation.getLatitude());
                    locationEntity.setLongitude(bdLocation.getLongitude());
                    locationEntity.setCity(bdLocation.getCity());
                    locationEntity.setProvince(bdLocation.getProvince());
                    locationEntity.setDistrict(bdLocation.getDistrict());
                    locationEntity.setCityCode(bdLocation.getCityCode());
                    locationEntity.setStreet(bdLocation.getStreet());

                    // Stored before notifying, so a callback that reads getCurrentLocation or
                    // getLocationJson sees the new fix.
                    updateLocation(locationEntity);

                    if (locationCallback != null) {
                        locationCallback.onSuccess(locationEntity);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                if (tryCount < RETRY_COUNT) {
                    tryCount++;
                    // Passing this keeps the same callback and the same counter across retries.
                    MiniVideoLocationUtils.requestLocation(mContext, this);
                } else {
                    tryCount = 0;
                    if (locationCallback != null) {
                        locationCallback.onFail(err);
                    }
                }
            }
        });
    }


    public LocationEntity getCurrentLocation() {
        // Only an empty in-memory fix triggers a reload from preferences, and the JSON is rebuilt
        // so it matches the loaded entity.
        if (mLocationEntity == null || mLocationEntity.isEmpty()) {
            mLocationEntity = getCurrentLocationFromLocal();
            buildLocationJson(mLocationEntity);
        }
        return mLocationEntity == null ? new LocationEntity() : mLocationEntity;
    }

    /**
     * With an empty in-memory fix, a non-empty cached JSON wins. Otherwise the JSON is rebuilt
     * from getCurrentLocation, which may load from preferences. With a non-empty fix,
     * updateLocation or getCurrentLocation already built the matching JSON.
     */
    public String getLocationJson() {
        if (mLocationEntity == null || mLocationEntity.isEmpty()) {
            if (mLocationJson != null && mLocationJson.length() > 0) {
                return mLocationJson.toString();
            }
        } else {
            return mLocationJson == null ? new JSONObject().toString() : mLocationJson.toString();
        }

        buildLocationJson(getCurrentLocation());
        return mLocationJson == null ? new JSONObject().toString() : mLocationJson.toString();
    }

    /**
     * onSuccess receives the entity just stored; onFail receives the last error message once
     * retries are used up.
     */
    public interface LocationCallback {
        void onSuccess(LocationEntity location);

        void onFail(String err);
    }
}
