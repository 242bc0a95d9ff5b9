// Stand-in for the live SDK interface FloatingService (com.baidu.searchbox.live.interfaces.service): the host
// implements it (com.baidu.fortune.live.impl) and ServiceManager hands it out under ("live", "floating").
package com.baidu.searchbox.live.interfaces.service;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import com.baidu.pyramid.runtime.service.ServiceReference;

public interface FloatingService {
    ServiceReference<FloatingService> SERVICE_REFERENCE = new ServiceReference<>("live", "floating");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<FloatingService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    boolean checkPermission(Context context);

    boolean getFloatingAbState();

    boolean getAlertAuthState();

    Notification getFloatingNotification(Context context, int icon, String channelId, String channelName, String title,
                                         String content);

    boolean getSettingSwitcherState();

    String getSettingTipsGuideActivity();

    void registerFloatingLifecycle();

    void unregisterFloatingLifecycle();

    void setAlertAuthState(boolean enable);

    void setSettingSwitcher(boolean enable);

    void showFloatingNotSupport(Activity activity);

    void showGuideDialog(Activity activity, OnPermissionResultListener resultListener,
                         OnPermissionCancelListener cancelListener);

    void reportFloatingAuthShow(String roomId);

    void reportFloatingAuthClickOpen(String roomId);

    void reportFloatingAuthClickLater(String roomId);

    interface OnPermissionResultListener {
        void onResultSuccess();

        /** The permission's state could not be read (the guide was left without an answer). */
        default void onResultUnknown() {
        }
    }

    interface OnPermissionCancelListener {
        void onCancel();
    }
}
