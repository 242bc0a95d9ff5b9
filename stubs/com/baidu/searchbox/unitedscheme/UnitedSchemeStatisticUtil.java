// Stand-in for the scheme SDK's UnitedSchemeStatisticUtil: statistics of scheme calls, written to the
// log.
package com.baidu.searchbox.unitedscheme;

import android.net.Uri;
import android.util.Log;

public final class UnitedSchemeStatisticUtil {
    private static final String TAG = "UnitedScheme";

    private UnitedSchemeStatisticUtil() {
    }

    public static void doUBCForSchemeInvoke(String source, Uri uri) {
        Log.d(TAG, "invoke from " + source + ": " + uri);
    }

    public static void doUBCForInvalidScheme(Uri uri, String reason) {
        Log.d(TAG, "invalid (" + reason + "): " + uri);
    }
}
