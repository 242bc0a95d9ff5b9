// Stand-in for the live SDK interface NetworkAgentService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "net").
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.searchbox.live.interfaces.net.INetWork;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface NetworkAgentService {
    ServiceReference<NetworkAgentService> SERVICE_REFERENCE = new ServiceReference<>("live", "net");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<NetworkAgentService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    INetWork buildNetworkInstance();
}
