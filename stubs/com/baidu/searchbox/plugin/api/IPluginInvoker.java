// Stand-in for the plug-in SDK's entry contract (com.baidu.searchbox.plugin.api): the methods a plug-in offers and the
// call into it.
package com.baidu.searchbox.plugin.api;

import android.content.Context;

import java.util.Set;

public interface IPluginInvoker {
    Set<String> getMethodList();

    void invoke(Context context, String from, String method, String param, InvokeCallback callback,
                InvokeListener[] listeners);
}
