// Stand-in for the device-id SDK's AppCuidManager: hands out the device's CUID, a random id made once
// and kept in the app's SharedPreferences.
package com.baidu.android.bdutil.cuid.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.util.UUID;

public final class AppCuidManager {
    private static final String PREFS = "app_cuid";
    private static final String KEY_CUID = "cuid";
    private static final AppCuidManager INSTANCE = new AppCuidManager();

    private String mCuid;

    private AppCuidManager() {
    }

    public static AppCuidManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getCuid() {
        if (mCuid != null) {
            return mCuid;
        }
        Context context = AppRuntime.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mCuid = sp.getString(KEY_CUID, null);
        if (mCuid == null) {
            mCuid = UUID.randomUUID().toString().replace("-", "").toUpperCase() + "|0";
            sp.edit().putString(KEY_CUID, mCuid).apply();
        }
        return mCuid;
    }
}
