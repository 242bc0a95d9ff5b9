package com.baidu.hao123.framework.utils;

import android.app.Application;
import android.content.Context;

/** The name of the process this code runs in. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }
}
