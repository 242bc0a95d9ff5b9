// Stand-in for the live SDK interface ToastService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "toast").
package com.baidu.searchbox.live.interfaces.service;

import android.content.Context;

import com.baidu.searchbox.live.interfaces.toast.ToastClickListener;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ToastService {
    ServiceReference<ToastService> SERVICE_REFERENCE = new ServiceReference<>("live", "toast");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<ToastService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void showNormal(Context context, String text, int duration);

    /** A short toast. */
    default void showNormal(Context context, String text) {
        showNormal(context, text, android.widget.Toast.LENGTH_SHORT);
    }

    void showToastBottom(Context context, String text, int duration);

    /** A short toast at the bottom. */
    default void showToastBottom(Context context, String text) {
        showToastBottom(context, text, android.widget.Toast.LENGTH_SHORT);
    }

    void showClickableToast(Context context, String title, String rightText, int duration, ToastClickListener listener);
}
