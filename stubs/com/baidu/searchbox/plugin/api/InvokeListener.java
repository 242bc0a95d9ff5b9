// Stand-in for the plug-in SDK's listener (com.baidu.searchbox.plugin.api): a plug-in sends the host data through it.
package com.baidu.searchbox.plugin.api;

public interface InvokeListener {
    void onExecute(String data);
}
