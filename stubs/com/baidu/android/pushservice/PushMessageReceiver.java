// Stand-in for the push SDK's receiver base: the local push service (PushManager) answers by a broadcast
// to the app's package, action ACTION_RECEIVE, extra "method"; this base turns it into the callbacks.
// Messages and notification events come the same way (method "message", "notification_arrived",
// "notification_clicked"), from whatever delivers a push on this device.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    static final String EXTRA_METHOD = "method";
    static final String EXTRA_ERROR = "error_code";
    static final String EXTRA_REQUEST_ID = "request_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(EXTRA_METHOD);
        int error = intent.getIntExtra(EXTRA_ERROR, 0);
        String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
        if (method == null) {
            return;
        }
        switch (method) {
            case "bind":
                onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), requestId);
                break;
            case "unbind":
                onUnbind(context, error, requestId);
                break;
            case "set_tags":
                onSetTags(context, error, intent.getStringArrayListExtra("success_tags"),
                        intent.getStringArrayListExtra("fail_tags"), requestId);
                break;
            case "del_tags":
                onDelTags(context, error, intent.getStringArrayListExtra("success_tags"),
                        intent.getStringArrayListExtra("fail_tags"), requestId);
                break;
            case "list_tags":
                onListTags(context, error, intent.getStringArrayListExtra("tags"), requestId);
                break;
            case "message":
                onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"),
                        intent.getIntExtra("message_type", 0));
                break;
            case "notification_arrived":
                onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("custom_content"));
                break;
            case "notification_clicked":
                onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("custom_content"));
                break;
            default:
                break;
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId,
                                String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString, int messageType);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);
}
