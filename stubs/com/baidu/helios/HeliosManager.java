// Stand-in for the device-id SDK Helios: hands out the app-scoped device id (aid), a random id made
// once and kept in SharedPreferences.
package com.baidu.helios;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HeliosManager {
    private static final String PREFS = "helios";
    private static final String KEY_AID = "aid";
    private static volatile HeliosManager sInstance;

    private final Context mContext;

    private HeliosManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HeliosManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HeliosManager.class) {
                if (sInstance == null) {
                    sInstance = new HeliosManager(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized String getAid() {
        SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String aid = sp.getString(KEY_AID, null);
        if (aid == null) {
            aid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_AID, aid).apply();
        }
        return aid;
    }
}
