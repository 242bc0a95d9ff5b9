/*
 * Loads the native library once, through a lazily created shared instance, and forwards two
 * string-filtering calls to FilterFunc. Both forwarding methods return an empty string when the
 * library did not load or when the call throws, and they log the error in the second case.
 */
package com.caltelio.common;

import android.content.Context;

import com.caltelio.common.utils.LogUtil;

public class SFilter {

    private static SFilter _instance = null;
    /**
     * This flag is static and is set only by the constructor, so both filter methods return ""
     * until get() has been called once.
     */
    private static boolean isLibReady = false;
    private static final String TAG = "SFilter";

    private SFilter() {
        try {
            isLibReady = false;
            // If loading throws, the flag stays false but the instance is still kept, so later
            // get() calls never retry the load.
            System.loadLibrary("caltelio");
            isLibReady = true;
        } catch (UnsatisfiedLinkError err) {
            isLibReady = false;
        } catch (SecurityException e) {
            isLibReady = false;
        } catch (Throwable e) {
            isLibReady = false;
        }
    }

    public static SFilter get() {
        if (_instance == null) {
            synchronized (SFilter.class) {
                if (_instance == null) {
                    _instance = new SFilter();
                }
            }
        }
        return _instance;
    }

    public String hFilter(Context activity, String func, String key, String str, String type) {
        if(isLibReady) {
            try {
                return FilterFunc.hFilter(activity, func, key, str, type);
            } catch (UnsatisfiedLinkError err) {
                LogUtil.d(TAG, "" + err.toString());
            } catch (SecurityException se) {
                LogUtil.d(TAG, "" + se.toString());
            } catch (Throwable e) {
                LogUtil.d(TAG, "" + e.toString());
            }
        }
        // Reached when the library is not ready or the native call threw, so callers see the same
        // empty string for either case.
        return "";
    }

    public String sFilter(Context activity, String res) {
        if(isLibReady) {
            try {
                return FilterFunc.sFilter(activity, res);
            } catch (UnsatisfiedLinkError err) {
                LogUtil.d(TAG, "" + err.toString());
            } catch (SecurityException se) {
                LogUtil.d(TAG, "" + se.toString());
            } catch (Throwable e) {
                LogUtil.d(TAG, "" + e.toString());
            }
        }
        return "";
    }

}
