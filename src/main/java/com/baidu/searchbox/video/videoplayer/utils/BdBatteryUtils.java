/*
 * Holds a shared, mutable battery level and its fixed maximum, 100.
 */
package com.baidu.searchbox.video.videoplayer.utils;

public class BdBatteryUtils {

    /**电池电量*/
    public static final int BATTERY_MAX = 100;
    public static int batter_level = 0;
}
