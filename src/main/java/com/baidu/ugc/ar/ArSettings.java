/*
 * Holds AR engine settings: brand constants, storage folders for AR assets and logs, and a
 * face-parameter debug flag. Changing the brand stores it in shared preferences, reports the
 * change as a KPI event and passes the brand type to the proxy's isSoloader, while the name
 * lookups work from getArBrandType.
 */
package com.baidu.ugc.ar;

import android.os.Environment;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.utils.BdFileHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ArSettings {

    //AR品牌
    public static final int AR_BRAND_UNINIT = -1;
    /**
     * Several constants share values (debug equals uninit, FU equals default), so comparing a type
     * cannot tell those pairs apart.
     */
    public static final int AR_BRAND_DEBUG = -1;
    public static final int AR_BRAND_DEF = 0;
    public static final int AR_BRAND_FU = 0;
    public static final int AR_BRAND_BD = 1;
    public static final String AR_BRAND_FACEUNITY = "faceunity";
    public static final String AR_BRAND_BAIDUAR = "baiduar";

    /**
     * Last type passed to setArBrandType in this process, starting at -1; used only to skip
     * repeated sets and to fill oldType in the report.
     */
    private static int sUsingArBrandType = AR_BRAND_UNINIT;

    public static final String AR_LOCAL_FOLDER = Environment.getExternalStorageDirectory() + "/baidu/quanminvideo";

    public static final String AR_LOG_DIR = BdFileHelper.getBaiDuUgcCacheFile().getAbsolutePath() + "/ar_log/";
    public static final File AR_FOLDER = BdFileHelper.getPrivateCaptureRootChildDir("duar");
    public static final File AR_FILTER_FOLDER = new File(AR_FOLDER, "filters");

    public static final String AR_FILE_STICKER_FOLDER = AR_LOCAL_FOLDER + "/StickerAR";
    public static final String FU_FILE_STICKER_FOLDER = AR_LOCAL_FOLDER + "/StickerFU";
    public static final String FU_FILE_FILTER_FOLDER = AR_LOCAL_FOLDER + "/FilterAR";
    /**
     * 取ar品牌
     *
     * @return
     */
    public static int getArBrandType() {
        return AR_BRAND_BD;
    }

    public static boolean isArFaceParamDebugModel() {
        return sArFaceParamDebugModel;
    }

    /**
     * 设置AR模式
     *
     * @param type
     */
    public static void setArBrandType(String trace, int type) {
        // Setting the same type again does nothing: no type is stored, no report is sent and
        // isSoloader is not called.
        if (sUsingArBrandType == type) {
            return;
        }
        UgcSharedPreferences.setArBrandType(type);
        JSONObject jo = new JSONObject();
        try {
            jo.put("loc", trace);
            jo.put("oldType", sUsingArBrandType);
            // The static is updated only after oldType is written, so the report carries both the
            // previous and the new value; if a put fails, the partial JSON is still reported.
            jo.put("newtype", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sUsingArBrandType = type;
        ArKpiReport.arReport(ArKpiReport.APS_V_AR_TYPE_CHANGED, jo.toString());
        UgcSdk.getInstance().getIPoxy().isSoloader(getArBrandType());
    }

    public static String getArBrandName() {
        return getArBrandName(getArBrandType());
    }

    /**
     * Any type other than AR_BRAND_BD, including -1 and 0, maps to the faceunity name.
     */
    public static String getArBrandName(int type) {
        if (type == AR_BRAND_BD) {
            return AR_BRAND_BAIDUAR;
        } else {
            return AR_BRAND_FACEUNITY;
        }
    }

    public static String getArBrandLogName() {
        if (getArBrandType() == AR_BRAND_BD) {
            return "ar";
        } else {
            return "fu";
        }
    }

    public static void setArFaceParamDebugModel(boolean close) {
        sArFaceParamDebugModel = close;
    }

    private static boolean sArFaceParamDebugModel = false;

    public static File getArFilterFolder() {
        return AR_FILTER_FOLDER;
    }
}
