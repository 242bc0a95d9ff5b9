// Stand-in for the live SDK interface RedPacketService (com.baidu.searchbox.live.interfaces.service.bd): the
// host's red packet screen. ServiceManager hands it out under ("live", "redpacket") when the host registers
// one; this host registers none, so the task panel's "open red packet" does nothing.
package com.baidu.searchbox.live.interfaces.service.bd;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

import org.json.JSONObject;

public interface RedPacketService {
    ServiceReference<RedPacketService> SERVICE_REFERENCE = new ServiceReference<>("live", "redpacket");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<RedPacketService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    /** Shows the red packet's detail; extra: the host's options (none are passed). */
    void showRedPacketDetail(Context context, String packetId, String bduss, String type, JSONObject stateUiInfo, Object extra);
}
