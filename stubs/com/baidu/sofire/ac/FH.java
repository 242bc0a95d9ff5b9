// Stand-in for the security SDK's FH: hands out the device's risk-control id (zid). Here the id is a
// random one, made once and kept in SharedPreferences; it is given out only after the user agreed
// to the privacy policy (setAgreePolicy), otherwise it is empty.
package com.baidu.sofire.ac;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FH {
    private static final String PREFS = "sofire_fh";
    private static final String KEY_ZID = "zid";
    private static final String KEY_AGREED = "agreed";

    private FH() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setAgreePolicy(Context context, boolean agree) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_AGREED, agree).apply();
        }
    }

    /** The device's zid. */
    public static synchronized String gz(Context context) {
        if (context == null || !prefs(context).getBoolean(KEY_AGREED, false)) {
            return "";
        }
        SharedPreferences sp = prefs(context);
        String zid = sp.getString(KEY_ZID, null);
        if (zid == null) {
            zid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString(KEY_ZID, zid).apply();
        }
        return zid;
    }

    /** The device's zid for a signed-in user and a business code. */
    public static String gzfi(Context context, String uid, int bizCode) {
        return gz(context);
    }
}
