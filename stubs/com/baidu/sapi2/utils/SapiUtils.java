// Stand-in for the sign-in SDK's utilities: the device client id.
package com.baidu.sapi2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SapiUtils {
    private static final String PREFS = "sapi_device";
    private static final String KEY_CLIENT_ID = "client_id";

    /** An id made once per installation and kept in SharedPreferences. */
    public static synchronized String getClientId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase(java.util.Locale.ROOT);
            sp.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }
}
