// Stand-in for the experiments SDK's SidsManager: the ids of the experiments that this device is in
// (kept in SharedPreferences; empty until the experiment service assigns some).
package common.abtest;

import android.content.Context;

public final class SidsManager {
    private static final String PREFS = "abtest_sids";
    private static final String KEY_SIDS = "sids";
    private static volatile SidsManager sInstance;

    private final Context mContext;

    private SidsManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SidsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SidsManager.class) {
                if (sInstance == null) {
                    sInstance = new SidsManager(context);
                }
            }
        }
        return sInstance;
    }

    public String getSids() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SIDS, "");
    }
}
