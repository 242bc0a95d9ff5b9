// Stand-in for the platform SDK's SharedPreferencesUtil: string values in a named SharedPreferences file.
package com.baidu.android.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {
    private final SharedPreferences mSp;

    private SharedPreferencesUtil(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context, String name) {
        return new SharedPreferencesUtil(context, name);
    }

    public String getStringPreference(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void setStringPreference(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
