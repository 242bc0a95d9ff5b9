// Stand-in for the live SDK interface WebNaDataChannelService (com.baidu.searchbox.live.interfaces.service): the host's channel between its web pages and native code (web pages broadcast actions to registered receivers).
// ServiceManager hands it out under ("live", "webNaDataChannel") when the host registers one; this host registers none, so
// ServiceManager answers null and the live room goes on without it.
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import org.json.JSONObject;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface WebNaDataChannelService {
    ServiceReference<WebNaDataChannelService> SERVICE_REFERENCE = new ServiceReference<>("live", "webNaDataChannel");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<WebNaDataChannelService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void setWebDataReceiverListener(IReceiverMessage listener);

    void registerWebReceiver(String host, String page, String action);

    void unregisterWebReceiver(String host, String page, String action);

    void sendBroadCast(Context context, String action, String data);

    interface IReceiverMessage {
        void onReceiverMessage(String action, JSONObject data);
    }
}
