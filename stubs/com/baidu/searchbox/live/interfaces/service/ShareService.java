// Stand-in for the live SDK interface ShareService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "share").
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;
import android.view.View;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ShareService {
    ServiceReference<ShareService> SERVICE_REFERENCE = new ServiceReference<>("live", "share");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<ShareService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void startShare(Context context, View root, String title, String content, String linkUrl, String iconUrl,
                    String ext, IOnSocialListener listener);

    boolean isShowing();

    boolean canShareInLandScreen();

    void clean();

    interface IOnSocialListener {
        void onComplete(String msg);

        void onCancel(String msg);

        default void onError(String msg) {
        }

        default void onItemClicked(String msg) {
        }
    }
}
