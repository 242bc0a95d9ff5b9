// Stand-in for the live SDK interface LiveHistoryService (com.baidu.searchbox.live.interfaces.service.bd): the
// host's watch history. ServiceManager hands it out under ("live", "history") when the host registers one; this
// host registers none, so the live room records no history and isInHistory gets no answer.
package com.baidu.searchbox.live.interfaces.service.bd;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.live.interfaces.history.LiveHistoryDataCallback;
import com.baidu.searchbox.live.interfaces.history.LiveHistoryModel;

public interface LiveHistoryService {
    ServiceReference<LiveHistoryService> SERVICE_REFERENCE = new ServiceReference<>("live", "history");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<LiveHistoryService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void addHistory(LiveHistoryModel model, LiveHistoryDataCallback<Boolean> callback);

    void isInHistory(String ukey, LiveHistoryDataCallback<Boolean> callback);
}
