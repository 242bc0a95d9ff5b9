// Stand-in for the live SDK interface YYPayHostInfoService (com.baidu.searchbox.live.interfaces.service): the host's
// data for the YY pay kit (its context, app id, channel, currency type and host id). ServiceManager hands it out under
// ("live", "yyPayHostInfo") when the host registers one; this host registers none, so LiveYYPayServiceImpl builds no kit.
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface YYPayHostInfoService {
    ServiceReference<YYPayHostInfoService> SERVICE_REFERENCE = new ServiceReference<>("live", "yyPayHostInfo");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<YYPayHostInfoService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    Context getHostContext();

    int getHostAppId();

    int getHostLiveUserChannel();

    int getHostCurrencyType();

    String getHost();
}
