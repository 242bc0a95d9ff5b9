// Stand-in for the live SDK interface LiveFeedPayService (com.baidu.searchbox.live.interfaces.service.bd): the
// host's pay sheet for paid lives and its shelf request. ServiceManager hands it out under ("live", "feedPay")
// when the host registers one; this host registers none (payment answers unpaid), so a paid live stays locked.
package com.baidu.searchbox.live.interfaces.service.bd;

import android.content.Context;
import android.view.View;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.searchbox.live.interfaces.feedpay.LiveFeedPayCallback;
import com.baidu.searchbox.live.interfaces.feedpay.LiveFeedPayInfo;

import java.util.Map;

public interface LiveFeedPayService {
    ServiceReference<LiveFeedPayService> SERVICE_REFERENCE = new ServiceReference<>("live", "feedPay");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<LiveFeedPayService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void startPayment(Context context, View rootView, LiveFeedPayInfo info, LiveFeedPayCallback callback);

    void doSendRequestAsync(String url, String body, Map<String, String> params, String nid, RequestCallback callback);

    interface RequestCallback {
        void onResult(boolean success, Map<String, Object> result, String msg);
    }
}
