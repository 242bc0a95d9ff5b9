/*
 * Checks whether a context is usable, meaning non-null and, for a BaseActivity, neither destroyed
 * nor finishing. Also checks whether the current thread's interrupt flag is unset, without
 * clearing it.
 */
package com.baidu.ugc.utils;

import android.content.Context;

import com.baidu.ugc.ui.activity.BaseActivity;

public class CommonUtils {
    public static boolean isContextAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof BaseActivity) {
            if(((BaseActivity)context).isDestoyed || ((BaseActivity)context).isFinishing()) {
                return false;
            }
        }
        return true;
    }
    public static boolean isUnInterrupted() {
        return !Thread.currentThread().isInterrupted();
    }
}
