// Stand-in for the live SDK interface ExtLiveLogService (com.baidu.searchbox.live.interfaces.service.ext): the host's event log
// for plug-in events. ServiceManager hands it out under ("live", "extLiveLog") when the host registers one; this host
// registers none.
package com.baidu.searchbox.live.interfaces.service.ext;

import com.baidu.pyramid.runtime.service.ServiceReference;

import java.util.Map;

public interface ExtLiveLogService {
    ServiceReference<ExtLiveLogService> SERVICE_REFERENCE = new ServiceReference<>("live", "extLiveLog");

    void onLivePluginEvent(String key, Map<String, Object> params);
}
