// Stand-in for the live SDK interface YYPayService (com.baidu.searchbox.live.interfaces.service): a host's
// YY-currency payment. ServiceManager hands it out under ("live", "yyPay") when the host registers one; this host
// registers none, so the room pays through its own LiveYYPay (which answers unpaid here).
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface YYPayService {
    ServiceReference<YYPayService> SERVICE_REFERENCE = new ServiceReference<>("live", "yyPay");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<YYPayService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void startPayment(Context context, YYPayResultCallback callback);

    interface YYPayResultCallback {
        void onSuccess(YYPayResultMessage msg);

        void onFail(int code, String msg);
    }

    /** The result of a payment as the pay sheet reports it. */
    class YYPayResultMessage {
        public int status;
        public int appid;
        public long uid;
        public int usedChannel;
        public int currencyType;
        public long amount;
        public long currencyAmount;
        public String orderId;
        public String expand;
        public boolean pollingTimeout;
    }
}
