// Stand-in for the live SDK's web page opener, implemented by the host (com.baidu.tieba.sdk.callback.WebBrowserCallback).
package com.baidu.tieba.sdk.callback;

public interface WebBrowserCallback {
    void openWeb(String url);
}
