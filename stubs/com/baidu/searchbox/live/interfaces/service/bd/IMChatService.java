// Stand-in for the live SDK interface IMChatService (com.baidu.searchbox.live.interfaces.service.bd): opens the host's private chat with a user; the callback gets 0 on success.
// ServiceManager hands it out under ("live", "imChat") when the host registers one; this host registers none, so
// ServiceManager answers null and the live room goes on without it.
package com.baidu.searchbox.live.interfaces.service.bd;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface IMChatService {
    ServiceReference<IMChatService> SERVICE_REFERENCE = new ServiceReference<>("live", "imChat");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<IMChatService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void invoke(String uid, String ext, int type, IMChatCallback callback);

    interface IMChatCallback {
        void onResult(int code);
    }
}
