package com.baidu.abtest;

/**
 * 测试环境设置
 *
 */
public class AbTestRuntime {

    /**
     * volatile so a setDebug on one thread is seen by config parsing on another.
     */
    private static volatile boolean mIsDebug = false;

    /**
     * 判断是否是debug模式
     */
    public static boolean isDebug() {
        return mIsDebug;
    }

    /**
     * 设置是否是debug模式
     *
     * @param debug true: debug模式; false: release模式
     */
    public static void setDebug(boolean debug) {
        mIsDebug = debug;
    }

}
