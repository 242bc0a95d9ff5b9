package com.baidu.fortunecat.ui.videocapture;

import com.baidu.common.param.CommonUrlParamManager;
import com.baidu.fortunecat.utils.BaseUrlUtils;

/**
 * Addresses of the capture module's APIs on the app's server: the base for the requests that name
 * their method in the body, and the URL of a path (e.g. "/ugc/publish", "/music/list") of an API
 * version, with the common parameters.
 */
public final class ApiConstant {

    private ApiConstant() {
    }

    public static String getApiBase() {
        return getApiBase("v1", "/");
    }

    public static String getApiBase(String version, String path) {
        String url = BaseUrlUtils.Companion.getMInstance().getUrl() + "gapi/capture/" + version + path;
        return CommonUrlParamManager.getInstance().processUrl(url);
    }

    public static String getMusicApiBase(String version, String path) {
        return getApiBase(version, path);
    }
}
