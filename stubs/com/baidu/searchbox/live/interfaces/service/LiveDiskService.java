// Stand-in for the live SDK interface LiveDiskService (com.baidu.searchbox.live.interfaces.service): the host's
// disk-space service (the device's disk level and the cache quotas); ServiceManager hands it out under ("live", "disk").
// The host app implements none, so StorageOptInfoHelper finds no service and takes level 0 and no quota.
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface LiveDiskService {
    ServiceReference<LiveDiskService> SERVICE_REFERENCE = new ServiceReference<>("live", "disk");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<LiveDiskService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    int getDiskLevel();

    long getNormalQuota();

    long getVipQuota();
}
