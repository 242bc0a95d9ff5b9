// Stand-in for the live SDK interface LiveNickNameService (com.baidu.searchbox.live.interfaces.service): the host's guide to set a nickname before the first chat line.
// ServiceManager hands it out under ("live", "liveNickName") when the host registers one; this host registers none, so
// ServiceManager answers null and the live room goes on without it.
package com.baidu.searchbox.live.interfaces.service;

import android.app.Activity;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface LiveNickNameService {
    ServiceReference<LiveNickNameService> SERVICE_REFERENCE = new ServiceReference<>("live", "liveNickName");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<LiveNickNameService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    String NICKNAME_DIALOG_TYPE_DISTRIBUTE = "distribute";

    void showNickNameGuideDialog(Activity activity, String type, String source, int requestCode);
}
