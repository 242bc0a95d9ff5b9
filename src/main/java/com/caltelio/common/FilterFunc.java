package com.caltelio.common;

import android.content.Context;

/**
 * The entry points of the native library "caltelio", which {@link SFilter} loads before calling
 * them.
 */
public final class FilterFunc {

    private FilterFunc() { }

    public static native String hFilter(Context context, String func, String key, String str, String type);

    public static native String sFilter(Context context, String res);
}
