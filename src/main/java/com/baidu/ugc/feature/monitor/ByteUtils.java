/*
 * Turns a byte count into a short size string with a unit suffix of B, K, M, G or T, using steps
 * of 1024 and either whole-number or one-decimal rounding.
 */
package com.baidu.ugc.feature.monitor;

import java.text.DecimalFormat;

public class ByteUtils {

    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    public static final long BYTE_K = 1024;

    public static final long BYTE_M = BYTE_K * BYTE_K;

    public static final long BYTE_G = BYTE_M * BYTE_K;

    public static final long BYTE_T = BYTE_G * BYTE_K;

    public static final long BYTE_MAX = BYTE_T;


    public static String formatFileSize(long fileS, boolean showInteger) {
        return formatFileSize(fileS, BYTE_MAX,showInteger);
    }

    /**
     * The unit comes from the smaller of fileS and maxNum, but the division always uses fileS.
     * With maxNum = BYTE_M, 3221225472 bytes compares as 1048576, takes the M branch and prints
     * "3072M".
     */
    public static String formatFileSize(long fileS, long maxNum, boolean showInteger) {
        String fileSizeString = "";
        DecimalFormat df = showInteger ? fileIntegerFormat : fileDecimalFormat;
        // maxNum caps the unit that is chosen; the full size is still formatted
        long compareNum = Math.min(fileS, maxNum);
        // Zero or negative sizes give "0M", whatever the unit.
        if (compareNum <= 0) {
            fileSizeString = "0M";
        } else if (compareNum < BYTE_K) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (compareNum < BYTE_M) {
            fileSizeString = df.format((double) fileS / BYTE_K) + "K";
        } else if (compareNum < BYTE_G) {
            fileSizeString = df.format((double) fileS / BYTE_M) + "M";
        } else if(compareNum < BYTE_T) {
            fileSizeString = df.format((double) fileS / BYTE_G) + "G";
        } else {
            fileSizeString = df.format((double) fileS / BYTE_T) + "T";
        }
        return fileSizeString;
    }
}
