// Stand-in for the YY athena log (tv.athena.klog.api.KLog): writes to the Android log.
package tv.athena.klog.api;

import android.util.Log;

public final class KLog {
    private KLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
