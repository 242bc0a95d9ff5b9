// Stand-in for the device-id SDK's AxeCUIDStoreManager: it would back up the CUID in shared storage;
// here launchAxe makes sure the CUID exists (kept in the app's prefs).
package com.baidu.helios.clouds.cuidstore;

import android.content.Context;

import com.baidu.android.bdutil.cuid.sdk.AppCuidManager;

public final class AxeCUIDStoreManager {
    private AxeCUIDStoreManager() {
    }

    public void launchAxe() {
        AppCuidManager.getInstance().getCuid();
    }

    public static final class Builder {
        private Builder() {
        }

        public static Builder create(Context context) {
            return new Builder();
        }

        public AxeCUIDStoreManager build() {
            return new AxeCUIDStoreManager();
        }
    }
}
