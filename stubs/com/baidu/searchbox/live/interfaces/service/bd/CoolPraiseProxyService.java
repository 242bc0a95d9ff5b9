// Stand-in for the live SDK interface CoolPraiseProxyService (com.baidu.searchbox.live.interfaces.service.bd):
// builds the animated "like" buttons of the live SDK's runtime, which ServiceManager hands out under ("live",
// "coolPraise"); here the plain PraiseButtonService.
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
