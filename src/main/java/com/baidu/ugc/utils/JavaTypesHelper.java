/*
 * Parses decimal text into an int or long after trimming surrounding spaces, and returns the
 * caller's default for null, empty or unparsable text.
 */
package com.baidu.ugc.utils;

/**
 * Number parsing with a fallback for text that is no number.
 */
public final class JavaTypesHelper {

    private JavaTypesHelper() {
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // Overflow also gives the default: "99999999999" is beyond int range, so parseInt
            // throws NumberFormatException.
            return s == null ? defaultValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String s, long defaultValue) {
        try {
            return s == null ? defaultValue : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
