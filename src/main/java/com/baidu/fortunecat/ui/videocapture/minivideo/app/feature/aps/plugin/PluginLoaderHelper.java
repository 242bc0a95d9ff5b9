package com.baidu.fortunecat.ui.videocapture.minivideo.app.feature.aps.plugin;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.capture.PluginInvoker;
import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one helper per plugin package and forwards invocations to the capture plugin.
 */
public class PluginLoaderHelper {
    public final static boolean is_aps_invoke = false;
    private Context mContext;
    private String mPackageName;

    /**
     * Keeps the application context, so a cached helper does not hold on to a caller's Activity.
     */
    private PluginLoaderHelper(Context context, String name) {
        mPackageName = name;
        mContext = context.getApplicationContext();
    }

    private static Map<String, PluginLoaderHelper> sPluginLoaderHelperCache = new HashMap<>();

    /**
     * Synchronized so two threads asking for the same name share one instance. Entries are never
     * removed, and a null name is a valid key.
     */
    public static synchronized PluginLoaderHelper get(String packageName) {
        if (!sPluginLoaderHelperCache.containsKey(packageName)) {
            sPluginLoaderHelperCache.put(packageName, new PluginLoaderHelper(FortuneCatApplication.Companion.getContext(), packageName));
        }
        return sPluginLoaderHelperCache.get(packageName);
    }

    /**
     * invoke plugin module
     *
     * @param className Plugin module class name
     * @param action    Action which need plugin module to react
     * @param data      Data
     */
    public void invoke(String className, String action, String data, @Nullable InvokeCallback mInvokeCallback) {
        // Targets "com.baidu.ugc" for every cached name. Only className, data and the callback
        // reach the plugin.
        new PluginInvoker().invoke(FortuneCatApplication.Companion.getContext(), "com.baidu.ugc", className, data, mInvokeCallback, new InvokeListener[0]);
    }

    /**
     * invoke plugin module
     *
     * @param className Plugin module class name
     * @param action    Action which need plugin module to react
     * @param data      Data
     */
    public void invoke(String className, String action, String data) {
        // Passes null for both the callback and the listeners, where the other overload passes an
        // empty listener array.
        new PluginInvoker().invoke(FortuneCatApplication.Companion.getContext(), "com.baidu.ugc", className, data, null, null);
    }


}
