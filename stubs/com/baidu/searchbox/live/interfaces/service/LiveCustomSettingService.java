// Stand-in for the live SDK interface LiveCustomSettingService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "live_custom_settings").
package com.baidu.searchbox.live.interfaces.service;


import com.baidu.pyramid.runtime.service.ServiceReference;

public interface LiveCustomSettingService {
    ServiceReference<LiveCustomSettingService> SERVICE_REFERENCE = new ServiceReference<>("live", "live_custom_settings");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<LiveCustomSettingService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    boolean isFreeTrafficMode();
}
