/*
 * Holds one process-wide delay value in a public static field that any caller can read or
 * overwrite; clearSelectTime resets it to 0.
 */
package com.baidu.yimei.publisher.camera.utils;

public class CameraSelectUtils {
    public static int mDelayTime;

    public static void setSelectTime(int time){
        mDelayTime = time;
    }
    public static int getmDelayTime(){
        return mDelayTime;
    }

    public static void clearSelectTime(){
        mDelayTime = 0;
    }
}
