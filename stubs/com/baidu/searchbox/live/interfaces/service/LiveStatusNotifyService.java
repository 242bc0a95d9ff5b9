// Stand-in for the live SDK interface LiveStatusNotifyService (com.baidu.searchbox.live.interfaces.service): tells the host a room's live status (1 living, 0 ended, 2 paused).
// ServiceManager hands it out under ("live", "liveStatusNotify") when the host registers one; this host registers none, so
// ServiceManager answers null and the live room goes on without it.
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface LiveStatusNotifyService {
    ServiceReference<LiveStatusNotifyService> SERVICE_REFERENCE = new ServiceReference<>("live", "liveStatusNotify");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<LiveStatusNotifyService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void notifyLiveStatus(Context context, String roomId, int status);
}
