// Stand-in for the live SDK interface EventDispatcherService: events the live room tells the host
// (room closed, memory pressure). Looked up through ServiceManager; null when the host registers none.
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;

import java.util.Map;

public interface EventDispatcherService {
    ServiceReference<EventDispatcherService> SERVICE_REFERENCE = new ServiceReference<>("live", "event_dispatcher");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<EventDispatcherService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void onEvent(String event, Map<String, ?> data);
}
