/*
 * Holds which AR brand the capture code uses and whether face-parameter debug mode is on, seeding
 * both from ArSharedPreferences when the class loads. The in-use type is an in-memory snapshot:
 * later writes to preferences show up through getNewArBrandType, but getArBrandType keeps the old
 * value until setUsedArBrandType is called. The debug flag, by contrast, is written through to
 * preferences on every set, so both copies stay equal.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config;

import java.io.File;

/**
 * AR的品牌设置类
 *
 */
public class ArBrandConfig {

    public final static String AR_BRAND_FACEUNITY = "faceunity";
    public final static String AR_BRAND_BAIDUAR = "baiduar";

    public final static int AR_BRAND_UNINIT = ArType.AR_BRAND_UNINIT; //此字段为待定状态
    public final static int AR_BRAND_FU = ArType.AR_BRAND_FU; //是默认值,代表使用faceunity
    public final static int AR_BRAND_BD = ArType.AR_BRAND_BD; //代表使用百度ar
    public final static int AR_BRAND_DEF = AR_BRAND_FU; //在上述值都不符合的情况下,取此默认值

    public final static int AR_BRAND_DEBUG = -1;

    public final static String AR_LOG_DIR = "ar_log"; //AR日志输出
    private static int sUsingArBrandType = ArSharedPreferences.getArBrandType();
    private static boolean sArFaceParamDebugModel = ArSharedPreferences.isArFaceParamDebugModel();

    public static String getArBrandName() {
        return getArBrandName(getArBrandType());
    }

    public static int getArBrandType() {
        return sUsingArBrandType;
    }

    public static File getArLogDir() {
        return FileConfig.getExternalFilesDir(AR_LOG_DIR);
    }

    /**
     * 获取最新配置的AR类型值
     *
     */
    public static int getNewArBrandType() {
        return ArSharedPreferences.getArBrandType();
    }
    public static boolean isArFaceParamDebugModel() {
        return sArFaceParamDebugModel;
    }

    public static void setArFaceParamDebugModel(boolean isFp) {
        sArFaceParamDebugModel = isFp;
        ArSharedPreferences.setArFaceParamDebugModel(isFp);
    }

    /**
     * 设置正在使用的AR类型值
     *
     */
    public static void setUsedArBrandType(int arBrandType) {
        sUsingArBrandType = arBrandType;
    }

    /**
     * Only AR_BRAND_BD (1) maps to AR_BRAND_BAIDUAR; every other code, such as 0, -1 or 7, falls
     * through to AR_BRAND_FACEUNITY.
     */
    public static String getArBrandName(int type) {
        switch (type) {
            case AR_BRAND_BD:
                return AR_BRAND_BAIDUAR;
        }
        return AR_BRAND_FACEUNITY;
    }

}
