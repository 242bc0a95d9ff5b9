// Stand-in for the plug-in SDK's call result (com.baidu.searchbox.plugin.api): a status code (0 ok) and result text.
package com.baidu.searchbox.plugin.api;

public interface InvokeCallback {
    void onResult(int statusCode, String result);
}
