/*
 * Supplies a do-nothing DownloadCallback so callers override only the events they need. The only
 * inherited behaviour is on failure, where the error code is logged when debug logging is on.
 */
package com.baidu.swan.apps.core.aps.preload;

import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;

/**
 * Just adapter.
 */
public class SimplePreDownloadCallback implements SwanAppPreDownload.DownloadCallback {
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "SimplePreDownloadCallback";

    @Override
    public void preDownloadSuccess() {
        if (DEBUG) {
        }
    }

    @Override
    public void preDownloadFailed(int errorCode) {
        if (DEBUG) {
            Log.e(TAG, "pre download fail error code - " + errorCode);
        }
    }

    @Override
    public void swanAppIdInvalid() {
        if (DEBUG) {
        }
    }
}
