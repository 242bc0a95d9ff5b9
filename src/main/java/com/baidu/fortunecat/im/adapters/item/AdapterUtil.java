/*
 * Scales a base minimum width by a level. The scale rises in steps of ten levels and is capped at
 * four times the base, and the result is truncated to an int.
 */
package com.baidu.fortunecat.im.adapters.item;

public class AdapterUtil {

    public static int getMinWidth(float minWidth, int level) {
        if (level >= 0 && level < 10) {
            // This is float division, so level 5 gives a factor of 1.5 and a base of 100 becomes
            // 150.
            minWidth = minWidth * (1 + level / 10.f);
        } else if (level >= 10 && level < 20) {
            minWidth = minWidth * 2;
        } else if (level >= 20 && level < 30) {
            minWidth = (float) (minWidth * 2.5);
        } else if (level >= 30 && level < 40) {
            minWidth = minWidth * 3;
        } else if (level >= 40 && level < 50) {
            minWidth = (float) (minWidth * 3.5);
        } else if (level >= 10 && level <= 60) {
            minWidth = minWidth * 4;
        } else {
            minWidth = minWidth * 4;
        }
        return (int) minWidth;
    }
}
