// Stand-in for the platform SDK's DefaultSharedPrefsWrapper: the app's default SharedPreferences.
package com.baidu.searchbox.config;

import com.baidu.android.util.sp.SharedPrefsWrapper;

public final class DefaultSharedPrefsWrapper extends SharedPrefsWrapper {
    private static DefaultSharedPrefsWrapper sInstance;

    private DefaultSharedPrefsWrapper() {
        super("");
    }

    public static synchronized DefaultSharedPrefsWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultSharedPrefsWrapper();
        }
        return sInstance;
    }
}
