/*
 * Static helpers that report whether an index or size is valid and move values into a range; the
 * checks return booleans instead of throwing. The private constructor keeps the class from being
 * instantiated.
 */
package com.baidu.ugc.exo;

import android.view.ViewGroup;

import java.util.Collection;

/**
 * Assert
 *
 */
public final class Assert {
    private Assert() {
    }

    /**
     * Valid indexes form the half-open range [0, length); with length 0 every index fails.
     */
    public static boolean checkIndex(int index, int length) {
        return checkIndex(index, 0, length);
    }

    public static boolean checkIndex(int index, int originIndex, int length) {
        return (index >= originIndex && index < length);
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean checkNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * True for any concrete size, including 0 and other negative values; false only for the two
     * LayoutParams sentinels.
     */
    public static boolean checkNotSpecialWidthHeight(int widthOrHeight) {
        return widthOrHeight != ViewGroup.LayoutParams.WRAP_CONTENT
                && widthOrHeight != ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static int reviseIndex(int index, int length) {
        return reviseIndex(index, 0, length);
    }

    /**
     * Upper bound first, then lower. For example, (7, 0, 5) gives 4 and (-2, 0, 5) gives 0. With
     * an empty range such as (3, 0, 0), the result is 0, which the range does not contain.
     */
    public static int reviseIndex(int index, int minIncluding, int maxExcluding) {
        index = index < maxExcluding ? index : maxExcluding - 1;
        return index < minIncluding ? minIncluding : index;
    }

    /**
     * Clamps mutableValue into [minValue, maxValue]; a bound is excluded when its flag is set.
     */
    public static int reviseInterval(int mutableValue, int minValue, int maxValue, boolean excludeMin,
            boolean excludeMax) {
        // Lower bound kept, upper bound excluded: (10, 0, 10) becomes 9 and (-3, 0, 10) becomes 0.
        if (!excludeMin && excludeMax) {
            int revised = mutableValue < maxValue ?
                    mutableValue : maxValue - 1;
            return revised < minValue ?
                    minValue : revised;
        } else if (!excludeMin) {
            // Both bounds included, so (15, 0, 10) gives 10.
            int revised = mutableValue > maxValue ?
                    maxValue : mutableValue;
            return revised < minValue ?
                    minValue : revised;
        } else if (!excludeMax) {
            // Lower bound excluded: (0, 0, 10) becomes 1, and values above maxValue become
            // maxValue.
            int revised = mutableValue > minValue ?
                    mutableValue : minValue + 1;
            return revised > maxValue ?
                    maxValue : revised;
        } else {
            // Both bounds excluded: (0, 0, 10) gives 1. When no value lies strictly between the
            // bounds, as in (0, 0, 1), the input is returned unchanged.
            int revised = mutableValue < maxValue ?
                    mutableValue : maxValue - 1;
            revised = revised > minValue ?
                    revised : minValue + 1;
            return revised < maxValue ? revised : mutableValue;
        }
    }

    /**
     * Clamps mutableValue into [minValue, maxValue]; a bound is excluded when its flag is set.
     */
    public static float reviseInterval(float mutableValue, float minValue, float maxValue, boolean excludeMin,
            boolean excludeMax) {
        if (!excludeMin && excludeMax) {
            // Exclusion moves the value by a whole unit even for floats: (10f, 0f, 10f, false,
            // true) gives 9f, while 9.5f stays 9.5f.
            float revised = mutableValue < maxValue ?
                    mutableValue : maxValue - 1;
            return revised < minValue ?
                    minValue : revised;
        } else if (!excludeMin) {
            float revised = mutableValue > maxValue ?
                    maxValue : mutableValue;
            return revised < minValue ?
                    minValue : revised;
        } else if (!excludeMax) {
            float revised = mutableValue > minValue ?
                    mutableValue : minValue + 1;
            return revised > maxValue ?
                    maxValue : revised;
        } else {
            float revised = mutableValue < maxValue ?
                    mutableValue : maxValue - 1;
            revised = revised > minValue ?
                    revised : minValue + 1;
            return revised < maxValue ? revised : mutableValue;
        }
    }

    /**
     * Clamps mutableValue into [minValue, maxValue]; a bound is excluded when its flag is set.
     */
    public static long reviseInterval(long mutableValue, long minValue, long maxValue, boolean excludeMin,
            boolean excludeMax) {
        // Same branch logic as the int version, applied to long values.
        if (!excludeMin && excludeMax) {
            long revised = mutableValue < maxValue ?
                    mutableValue : maxValue - 1;
            return revised < minValue ?
                    minValue : revised;
        } else if (!excludeMin) {
            long revised = mutableValue > maxValue ?
                    maxValue : mutableValue;
            return revised < minValue ?
                    minValue : revised;
        } else if (!excludeMax) {
            long revised = mutableValue > minValue ?
                    mutableValue : minValue + 1;
            return revised > maxValue ?
                    maxValue : revised;
        } else {
            long revised = mutableValue < maxValue ?
                    mutableValue : maxValue - 1;
            revised = revised > minValue ?
                    revised : minValue + 1;
            return revised < maxValue ? revised : mutableValue;
        }
    }
}
