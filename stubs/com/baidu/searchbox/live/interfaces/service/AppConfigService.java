// Stand-in for the live SDK interface AppConfigService: host settings of the room list. No host
// service is registered here, so ServiceManager answers null and the list keeps its defaults.
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface AppConfigService {
    ServiceReference<AppConfigService> SERVICE_REFERENCE = new ServiceReference<>("live", "app_config");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<AppConfigService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    /** Whether the viewer may swipe to other rooms. */
    boolean enableShowScroll();
}
