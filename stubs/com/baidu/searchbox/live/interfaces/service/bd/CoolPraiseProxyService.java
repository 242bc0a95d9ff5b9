// Stand-in for the live SDK interface CoolPraiseProxyService (com.baidu.searchbox.live.interfaces.service.bd):
// builds the host's animated "like" buttons. ServiceManager hands it out under ("live", "coolPraise") when the
// host registers one; this host registers none, so the answer list shows its own count without the button.
package com.baidu.searchbox.live.interfaces.service.bd;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface CoolPraiseProxyService {
    ServiceReference<CoolPraiseProxyService> SERVICE_REFERENCE = new ServiceReference<>("live", "coolPraise");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<CoolPraiseProxyService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    ICoolPraiseService buildCoolPraiseViewInstance();
}
