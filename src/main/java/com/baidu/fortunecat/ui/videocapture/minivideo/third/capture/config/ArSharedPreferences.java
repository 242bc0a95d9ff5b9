/*
 * Reads and writes the AR brand settings in a private preferences file, caching the brand type and
 * the auto flag in static fields so each is normally read from disk once. Setters update the cache
 * first, then commit synchronously; the face-parameter debug flag has no cache and is read on
 * every call.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.fortunecat.FortuneCatApplication;

public class ArSharedPreferences {
    private static final String PREF = "minivideo_capture_plugin";
    private static final String AR_BRAND_TYPE = "ar_face_type";
    private static final String AR_BRAND_TYPE_AUTO = "ar_face_type_auto";
    private static final String AR_FACE_PARAM_ABLE = "ar_face_param_enable";
    private static final String TAG = "UgcSharedPreferencesTAG";
    private static SharedPreferences sPref = FortuneCatApplication.Companion.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);

    /**
     * -1 means not loaded yet; a stored negative value keeps it below zero, so the file is read
     * again on each call.
     */
    private static int sArBrandType = -1;
    private static Boolean sArBrandTypeAuto = null;

    public static int getArBrandType() {
        if (sArBrandType < 0) {
            sArBrandType = sPref.getInt(AR_BRAND_TYPE, ArBrandConfig.AR_BRAND_DEF);
        }
        return sArBrandType;
    }

    public static boolean isArBrandTypeAuto() {
        if (sArBrandTypeAuto == null) {
            sArBrandTypeAuto = sPref.getBoolean(AR_BRAND_TYPE_AUTO, true);
        }
        return sArBrandTypeAuto;
    }
    public static boolean isArFaceParamDebugModel() {
        return sPref.getBoolean(AR_FACE_PARAM_ABLE,false);
    }

    public static void setArBrandType(int type) {
        // Unchanged values return early, so the update is reported and written only on a real
        // change, e.g. going from 0 to 1 reports "arUpdate:1".
        if (getArBrandType() == type) return;
        ArKpiLog.arReport(null,ArKpiLog.LOG_V_TYPE_UPDATE,"arUpdate:"+type,null);

        sArBrandType = type;
        sPref.edit().putInt(AR_BRAND_TYPE, type).commit();
    }

    public static void setArBrandTypeAuto(boolean auto) {
        if (isArBrandTypeAuto() == auto) return;
        sArBrandTypeAuto = auto;
        sPref.edit().putBoolean(AR_BRAND_TYPE_AUTO, auto).commit();
    }

    public static void setArFaceParamDebugModel(boolean isFp) {
        sPref.edit().putBoolean(AR_FACE_PARAM_ABLE, isFp).commit();
    }
}
