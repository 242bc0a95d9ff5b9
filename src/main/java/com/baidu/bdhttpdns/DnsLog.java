/*
 * Keeps one static debug flag for the class; log does its work only after setDebug(true).
 */
package com.baidu.bdhttpdns;

public final class DnsLog {
    private static boolean debug;

    public static void log(String tag, Object... args) {
        if (debug) {
            String.format(tag, args);
        }
    }

    public static void setDebug(boolean debug) {
        DnsLog.debug = debug;
    }
}
