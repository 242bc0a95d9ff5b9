// Stand-in for the live SDK interface BrowserProxyService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "lightbrowser").
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.searchbox.live.interfaces.browser.IBrowserView;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface BrowserProxyService {
    ServiceReference<BrowserProxyService> SERVICE_REFERENCE = new ServiceReference<>("live", "lightbrowser");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<BrowserProxyService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    IBrowserView buildLightBrowserViewInstance();
}
