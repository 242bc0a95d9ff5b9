// Stand-in for the mini-program engine's URLConfig: adds the common URL parameters.
package com.baidu.swan.apps.config;

import com.baidu.common.param.CommonUrlParamManager;

public final class URLConfig {
    private URLConfig() {
    }

    public static String processCommonParams(String url) {
        return CommonUrlParamManager.getInstance().processUrl(url);
    }
}
