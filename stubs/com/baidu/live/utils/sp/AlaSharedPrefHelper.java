// Stand-in for the Ala live SDK's own preferences (com.baidu.live.utils.sp.AlaSharedPrefHelper): one
// SharedPreferences file of the Ala SDK, beside the live module's (SharedPrefHelper).
package com.baidu.live.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class AlaSharedPrefHelper {
    private static final String FILE_NAME = "ala_live_sdk_settings";
    private static volatile AlaSharedPrefHelper sInstance;
    private final SharedPreferences mPrefs;

    private AlaSharedPrefHelper(Context context) {
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static AlaSharedPrefHelper getInstance() {
        if (sInstance == null) {
            synchronized (AlaSharedPrefHelper.class) {
                if (sInstance == null) {
                    sInstance = new AlaSharedPrefHelper(AppRuntime.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
