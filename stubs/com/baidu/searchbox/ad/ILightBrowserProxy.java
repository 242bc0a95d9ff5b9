// Stand-in for the ad SDK's light-browser bridge (com.baidu.searchbox.ad): runs script in a browser tab. No browser is
// joined here, so EMPTY does nothing.
package com.baidu.searchbox.ad;

public interface ILightBrowserProxy {
    ILightBrowserProxy EMPTY = (tab, js) -> {
    };

    void loadJavaScript(Object tab, String js);
}
