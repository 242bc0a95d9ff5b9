// Stand-in for the plug-in host's invoker (com.baidu.searchbox.plugin.api): plug-ins are built into the app here, so a
// plug-in id names a package whose "PluginInvoker" class is the entry; the call goes to it when it offers the method,
// else the callback hears of the failure.
package com.baidu.searchbox.plugin.api;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class PluginInvoker {
    public static final int RESULT_FAILED = -1;

    private static final ConcurrentHashMap<String, IPluginInvoker> INVOKERS = new ConcurrentHashMap<>();

    private PluginInvoker() {
    }

    private static IPluginInvoker entryOf(String pluginId) {
        IPluginInvoker invoker = INVOKERS.get(pluginId);
        if (invoker == null) {
            try {
                invoker = (IPluginInvoker) Class.forName(pluginId + ".PluginInvoker").getDeclaredConstructor().newInstance();
                INVOKERS.put(pluginId, invoker);
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
        return invoker;
    }

    public static void invokePlugin(Context context, String pluginId, String method, String from, String param,
                                    InvokeCallback callback, InvokeListener[] listeners) {
        IPluginInvoker invoker = pluginId == null ? null : entryOf(pluginId);
        if (invoker == null || (invoker.getMethodList() != null && !invoker.getMethodList().contains(method))) {
            if (callback != null) {
                callback.onResult(RESULT_FAILED, "plugin " + pluginId + " has no method " + method);
            }
            return;
        }
        invoker.invoke(context, from, method, param, callback, listeners);
    }
}
