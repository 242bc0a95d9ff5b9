// Stand-in for the live SDK interface FollowStatusService: the host keeps the follow state it shows
// elsewhere in step with follows made in the room. The host implements it (FollowStatusServiceFetcher).
package com.baidu.searchbox.live.interfaces.service;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface FollowStatusService {
    ServiceReference<FollowStatusService> SERVICE_REFERENCE = new ServiceReference<>("live", "follow_status");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<FollowStatusService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void saveFollowStatus(boolean isFollow, String followId, String uid);
}
