/*
 * Integer codes for the AR brand choice, mirrored by ArBrandConfig and stored by
 * ArSharedPreferences.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config;

public class ArType {
    public final static int AR_BRAND_UNINIT = -1; //此字段为待定状态
    public final static int AR_BRAND_FU = 0; //是默认值,代表使用faceunity
    public final static int AR_BRAND_BD = 1; //代表使用百度ar
}
