// Stand-in for the live SDK interface LiveRealAuthService (com.baidu.searchbox.live.interfaces.service): the host's real-name
// check. ServiceManager hands it out under ("live", "liveRealAuth") when the host registers one; this host registers none, so
// no check is done and nothing passes it.
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.live.interfaces.realauth.LiveRealAuthCallback;

import java.util.Map;

public interface LiveRealAuthService {
    ServiceReference<LiveRealAuthService> SERVICE_REFERENCE = new ServiceReference<>("live", "liveRealAuth");

    void doAuth(Map<String, Object> params, LiveRealAuthCallback callback);
}
