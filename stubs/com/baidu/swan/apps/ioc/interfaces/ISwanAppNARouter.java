// Stand-in for the mini-program engine's ISwanAppNARouter: the host opens some mini-program pages as its own native pages.
package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppNARouter {
    interface OnHandleURLCallback {
        void onHandle(boolean handled);
    }

    boolean isURLNeedHandle(String url);

    void startNAPage(String url, OnHandleURLCallback callback);
}
