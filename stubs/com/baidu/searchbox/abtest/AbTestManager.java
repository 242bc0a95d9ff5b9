// Stand-in for the experiments SDK's AbTestManager: the value of an experiment switch. No experiment
// service assigns switches to this device, so each switch reads its value kept in SharedPreferences,
// or the caller's default.
package com.baidu.searchbox.abtest;

import com.baidu.android.util.sp.SharedPrefsWrapper;

public final class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();
    private SharedPrefsWrapper mPrefs;

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    private synchronized SharedPrefsWrapper prefs() {
        if (mPrefs == null) {
            mPrefs = new SharedPrefsWrapper("abtest_switches");
        }
        return mPrefs;
    }

    public boolean getSwitch(String name, boolean defValue) {
        return prefs().getBoolean(name, defValue);
    }

    public int getSwitch(String name, int defValue) {
        return prefs().getInt(name, defValue);
    }
}
