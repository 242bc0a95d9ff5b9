/*
 * Writes Android log lines at four levels, each gated by AgentConstants.logLevel. Debug passes at
 * 1 or below, info at 2 or below, warn at 3 or below, and error at 4 or below. A call that fails
 * its gate writes nothing and returns -1; otherwise it returns what android.util.Log returns.
 * Every message goes through formatMessage, which prefixes thread and source location taken from
 * the current stack. The Raw and Xray variants differ from the plain ones only in the tag they
 * pass.
 */
package com.baidu.qapm.agent.util;

import android.util.Log;

import com.baidu.qapm.agent.AgentConstants;

/**
 * QAPM中所有输出打印类
 */
public class Logger {

    private static String tag = "";

    /**
     * 输出debug信息
     */
    public static int logDebug(String msg) {
        // Example: with logLevel 2, logDebug returns -1 and logs nothing, while logInfo and
        // everything above it write.
        if (AgentConstants.logLevel <= 1)
            return Log.d(tag, formatMessage(msg));
        return -1;
    }

    /**
     * 输出info信息
     */
    public static int logInfo(String msg) {
        if (AgentConstants.logLevel <= 2)
            return Log.i(tag, formatMessage(msg));
        return -1;
    }

    /**
     * 输出warn信息
     */
    public static int logWarn(String msg) {
        if (AgentConstants.logLevel <= 3)
            return Log.w(tag, formatMessage(msg));
        return -1;
    }


    /**
     * 输出带tag输出异常信息
     */
    public static int logError(String msg) {
        if (AgentConstants.logLevel <= 4)
            return Log.e(tag, formatMessage(msg));
        return -1;
    }

    /**
     * 输出带tag输出异常信息
     */
    public static int logError(String msg, Throwable e) {
        if (AgentConstants.logLevel <= 4)
            return Log.e(tag, formatMessage(msg), e);
        return -1;
    }

    /**
     * 普通异常输出
     */
    public static int logErrorRaw(String msg) {
        if (AgentConstants.logLevel <= 4)
            return Log.e("", formatMessage(msg));
        return -1;
    }

    /**
     * 普通debug输出
     */
    public static int logDebugRaw(String msg) {
        if (AgentConstants.logLevel <= 1)
            return Log.d("", formatMessage(msg));
        return -1;
    }

    /**
     * 普通异常输出
     */
    public static int logErrorRawThrowable(String msg, Throwable e) {
        if (AgentConstants.logLevel <= 4)
            return Log.e("", formatMessage(msg), e);
        return -1;
    }

    /**
     * 输出XRAY debug信息
     */
    public static int logXray(String msg) {
        if (AgentConstants.logLevel <= 1)
            return Log.d("XRAY", formatMessage(msg));
        return -1;
    }

    /**
     * 输出XRAY-DEBUG debug信息
     */
    public static int logXrayDebug(String msg) {
        if (AgentConstants.logLevel <= 1)
            return Log.d("XRAY-DEBUG", formatMessage(msg));
        return -1;
    }

    /**
     * When callerLocation finds no frame, the message is logged unchanged with no prefix.
     */
    private static String formatMessage(String msg) {
        String caller = callerLocation();
        return caller != null ? caller + " - " + msg : msg;
    }


    // 返回msg被调的线程、文件、行号信息
    private static String callerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null)
            return null;

        // Frames are walked from the top of the stack. The first frame that is neither native nor
        // of java.lang.Thread gives file name and line, joined with the current thread's name and
        // id, as in "[main(1): File.java:42]".
        for (StackTraceElement stack : stackTrace) {
            if (!stack.isNativeMethod() && !stack.getClassName().equals(Thread.class.getName())) {
                return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): "
                        + stack.getFileName() + ":" + stack.getLineNumber() + "]";
            }
        }
        // Reached only when every frame is native or belongs to Thread.
        return null;
    }
}
