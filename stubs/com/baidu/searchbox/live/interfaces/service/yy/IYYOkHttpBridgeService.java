// Stand-in for the live SDK interface IYYOkHttpBridgeService (com.baidu.searchbox.live.interfaces.service.yy): the host's OkHttp
// client lent to the YY plug-in. ServiceManager hands it out under ("live", "yyOkHttpBridge") when the host registers one; this
// host registers none, so the plug-in builds its own client.
package com.baidu.searchbox.live.interfaces.service.yy;

import com.baidu.pyramid.runtime.service.ServiceReference;

import okhttp3.OkHttpClient;

public interface IYYOkHttpBridgeService {
    ServiceReference<IYYOkHttpBridgeService> SERVICE_REFERENCE = new ServiceReference<>("live", "yyOkHttpBridge");

    OkHttpClient getDefaultOkHttpClient();
}
