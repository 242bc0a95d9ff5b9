// Stand-in for the platform SDK's SharedPrefsWrapper: a named SharedPreferences file of the app (the
// default one for an empty name), with put/remove shortcuts that apply at once.
package com.baidu.android.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.util.Map;
import java.util.Set;

public class SharedPrefsWrapper implements SharedPreferences {
    private final SharedPreferences mSp;

    public SharedPrefsWrapper(String name) {
        Context context = AppRuntime.getAppContext();
        String file = TextUtils.isEmpty(name) ? context.getPackageName() + "_preferences" : name;
        mSp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @Override
    public Map<String, ?> getAll() {
        return mSp.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return mSp.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mSp.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return mSp.contains(key);
    }

    @Override
    public Editor edit() {
        return mSp.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mSp.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mSp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        mSp.edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
