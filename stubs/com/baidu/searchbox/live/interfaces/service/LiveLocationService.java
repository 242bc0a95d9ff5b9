// Stand-in for the live SDK interface LiveLocationService (com.baidu.searchbox.live.interfaces.service): the host's location.
// ServiceManager hands it out under ("live", "liveLocation") when the host registers one; this host registers none, so the
// live side has no location.
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.live.interfaces.location.LocationCallback;
import com.baidu.searchbox.live.interfaces.location.LocationInfo;

public interface LiveLocationService {
    ServiceReference<LiveLocationService> SERVICE_REFERENCE = new ServiceReference<>("live", "liveLocation");

    LocationInfo getLocationInfo();

    void requestLocate(LocationCallback callback);
}
