/*
 * Holds one process-wide camera delay value, set by setSelectTime, reset to zero by
 * clearSelectTime and read by getmDelayTime.
 */
package com.baidu.ugc.utils;

/**
 * 摄像头一些参数的帮助类
 */

public class CameraSelectUtils {

    public static int mDelayTime = 0;

    /**
     * 设置摄像头耗时时间
     * @param delayTime
     */
    public static void setSelectTime(int delayTime){
        mDelayTime = delayTime;
    }

    public static void clearSelectTime(){
        mDelayTime = 0;
    }

    public static int getmDelayTime(){
        return mDelayTime;
    }
}
