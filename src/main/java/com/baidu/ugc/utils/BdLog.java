/*
 * Debug-only logging helpers at the d, e, i, v and w levels, all gated by the shared static debug
 * flag, so nothing runs while it is false. The message overloads pass the text to formatMessage or
 * buildMessage, which read the current thread's stack to find the calling file, line and method
 * and build a prefixed string. e(Throwable) prints the throwable's stack trace instead.
 */
package com.baidu.ugc.utils;

import java.util.Locale;

public class BdLog {

    /**
     * Master switch read on every call; false by default, and a single assignment affects callers
     * in all threads.
     */
    public static boolean debug = false;
    public static void d(String s) {
        if (debug) {
            formatMessage(s);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            buildMessage(msg);
        }
    }

    public static void e(String s) {
        if (debug) {
            formatMessage(s);
        }
    }

    private static String[] formatMessage(String msg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Index 4 counts past the stack-trace frames, this helper and the public wrapper to reach
        // the wrapper's caller, so the helper must be reached through exactly one public method;
        // adding a layer shifts the frame reported.
        String clazzname = elements[4].getFileName();
        String method = elements[4].getMethodName();
        int lineNumber = elements[4].getLineNumber();
        method = method.substring(0, 1).toUpperCase() + method.substring(1);
        String send = String.format(Locale.US,
                "[%d] %s: %s",
                Thread.currentThread().getId(),
                "[ (" + clazzname + ":" + lineNumber + ")#" + method + " ] ",
                msg);
        return new String[]{clazzname, send};
    }

    public static void e(String tag, String msg) {
        if (debug) {
            buildMessage(msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debug) {
            buildMessage(msg);
        }
    }

    public static void i(String s) {
        if (debug) {
            formatMessage(s);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            buildMessage(msg);
        }
    }

    public static void e(Throwable e) {
        if (debug) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void v(String s) {
        if (debug) {
            formatMessage(s);
        }
    }

    public static void v(String tag, String msg) {
        if (debug) {
            buildMessage(msg);
        }
    }

    public static void w(String s) {
        if (debug) {
            formatMessage(s);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            buildMessage(msg);
        }
    }

    /**
     * Same frame lookup and format as formatMessage, but returns only the composed string rather
     * than a file-name and message pair.
     */
    private static String buildMessage(String msg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazzname = elements[4].getFileName();
        String method = elements[4].getMethodName();
        int lineNumber = elements[4].getLineNumber();
        method = method.substring(0, 1).toUpperCase() + method.substring(1);
        String send = String.format(Locale.US,
                "[%d] %s: %s",
                Thread.currentThread().getId(),
                "[ (" + clazzname + ":" + lineNumber + ")#" + method + " ] ",
                msg);
        return send;
    }

}
