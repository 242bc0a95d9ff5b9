// Stand-in for the live SDK's preferences helper (com.baidu.live.utils.sp.SharedPrefHelper):
// one SharedPreferences file of the live module; keys can be made per signed-in account.
package com.baidu.live.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.live.interfaces.service.AccountManagerService;
import com.baidu.pyramid.runtime.service.ServiceManager;

public final class SharedPrefHelper {
    private static final String FILE_NAME = "live_sdk_settings";
    private static volatile SharedPrefHelper sInstance;
    private final SharedPreferences mPrefs;

    private SharedPrefHelper(Context context) {
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefHelper getInstance() {
        if (sInstance == null) {
            synchronized (SharedPrefHelper.class) {
                if (sInstance == null) {
                    sInstance = new SharedPrefHelper(AppRuntime.getAppContext());
                }
            }
        }
        return sInstance;
    }

    /** The key joined to the signed-in account's uid, so each account keeps its own value. */
    public static String getSharedPrefKeyWithAccount(String key) {
        AccountManagerService account = (AccountManagerService) ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE);
        String uid = account != null ? account.getUid() : null;
        return uid == null || uid.isEmpty() ? key : key + "_" + uid;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
