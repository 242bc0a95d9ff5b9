// Stand-in for the location SDK's LocationClient: start() takes the platform's last known location
// (GPS, then network, when the app holds the location permission), adds the address from the
// platform's Geocoder when asked, and hands the result to the listeners on the main thread. Without
// a location the result's locType is TypeCriteriaException.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "location-client").start();
    }

    public void stop() {
        mStarted = false;
    }

    /**
     * The latitude and longitude here are the platform's WGS84 values as they stand, though
     * coorType is set from the option. The location SDK converts its results into the coordinate
     * type that the option asks for.
     */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.coorType = mOption.getCoorType();
        boolean fine = mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !(fine || coarse)) {
            return result;
        }
        Location found = null;
        try {
            if (fine && mOption.isOpenGps()) {
                found = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (found != null) {
                    result.locType = BDLocation.TypeGpsLocation;
                }
            }
            if (found == null) {
                found = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (found != null) {
                    result.locType = BDLocation.TypeNetWorkLocation;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return result;
        }
        if (found == null) {
            return result;
        }
        result.latitude = found.getLatitude();
        result.longitude = found.getLongitude();
        if (mOption.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(result.latitude, result.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    result.country = a.getCountryName();
                    result.province = a.getAdminArea();
                    result.city = a.getLocality();
                    result.district = a.getSubLocality();
                    result.street = a.getThoroughfare();
                    // adCode takes the postal code in this stub. The location SDK's getAdCode
                    // gives the administrative division code instead.
                    result.adCode = a.getPostalCode();
                    result.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
            } catch (Exception e) {
                // the address stays empty
            }
        }
        return result;
    }
}
