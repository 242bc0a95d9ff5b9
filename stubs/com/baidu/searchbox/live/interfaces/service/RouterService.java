// Stand-in for the live SDK interface RouterService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "router").
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;
import android.net.Uri;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface RouterService {
    ServiceReference<RouterService> SERVICE_REFERENCE = new ServiceReference<>("live", "router");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<RouterService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void invoke(Context context, String scheme);

    void invokeScheme(Context context, String scheme);

    void openScheme(String scheme);

    boolean invokeScheme(Uri uri, String source, LiveShowSchemeCallBack callback);

    interface LiveShowSchemeCallBack {
        void onSchemeCallBack(int resultCode, java.util.HashMap<String, String> response);
    }
}
