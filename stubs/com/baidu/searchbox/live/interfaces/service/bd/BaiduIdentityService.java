// Stand-in for the live SDK interface BaiduIdentityService (com.baidu.searchbox.live.interfaces.service.bd): adds the host's
// identity parameters to a URL. ServiceManager hands it out under ("live", "baiduIdentity") when the host registers one; this
// host registers none, so URLs stay as they are.
package com.baidu.searchbox.live.interfaces.service.bd;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface BaiduIdentityService {
    ServiceReference<BaiduIdentityService> SERVICE_REFERENCE = new ServiceReference<>("live", "baiduIdentity");

    String processUrl(String url);
}
