// Stand-in for the publisher SDK's place service (com.baidu.searchbox.publisher.poiservice.manager): asks a map service
// for the places near a location. No map service is joined here, so every query reports a failure (on the main thread).
package com.baidu.searchbox.publisher.poiservice.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.publisher.poiservice.listener.PoiQueryListStateListener;

public class PoiServiceDataManager {
    private static volatile PoiServiceDataManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PoiServiceDataManager() {
    }

    public static PoiServiceDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PoiServiceDataManager.class) {
                if (sInstance == null) {
                    sInstance = new PoiServiceDataManager();
                }
            }
        }
        return sInstance;
    }

    public void getSearchLocationPoi(String longitude, String latitude, int page, PoiQueryListStateListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onQueryLocationPoiListFail(
                    new IllegalStateException("no place service for " + latitude + "," + longitude)));
        }
    }
}
