// Stand-in for the live SDK interface AbConfigService: the host's A/B switches. Null when the host
// registers none, and the callers then take their defaults.
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface AbConfigService {
    ServiceReference<AbConfigService> SERVICE_REFERENCE = new ServiceReference<>("live", "ab_config");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<AbConfigService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    boolean getSwitch(String key, boolean defValue);

    String getSwitch(String key, String defValue);
}
