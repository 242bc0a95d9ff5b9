// Stand-in for the live SDK interface AppInfoService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "appInfo").
package com.baidu.searchbox.live.interfaces.service;

import android.app.Application;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface AppInfoService {
    ServiceReference<AppInfoService> SERVICE_REFERENCE = new ServiceReference<>("live", "appInfo");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<AppInfoService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    Application getApplication();

    String getCuid();

    String getImAppId();

    String getLiveAppId();

    String getPackageName();

    String getSid();

    String getUA();

    String getVersionCode();

    String getVersionName();

    String getZid();

    boolean isDebug();

    boolean isNightMode();

    String getFFmpegPath();

    /** The sub app the SDK runs in; this host has none. */
    default String getSubAppType() {
        return "";
    }
}
