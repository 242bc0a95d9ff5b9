package com.baidu.fortunecat.push;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.IOnRegisterNotifyListener;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.fortunecat.ImRuntime;
import com.baidu.fortunecat.ReceiverOnBindData;
import com.baidu.fortunecat.push.manager.FcPushManager;
import com.baidu.fortunecat.push.manager.PushNotificationManager;
import com.baidu.fortunecat.push.util.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的接收的分发类
 */

public class FcPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = FcPushMessageReceiver.class.getSimpleName();

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     * 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel和user id给这台机器推送消息。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appId     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appId,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appId + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;

        // On a failed bind (errorCode != 0) channelId, userId and appId are null, so nothing is
        // stored or registered.
        if (errorCode != 0) {
            return;
        }
        FcPushManager.getInstance().setChannelId(channelId);
        // Starts the tag refresh chain: onListTags deletes any existing tags, onDelTags then sets
        // the current one. The device ends up tagged with only the running app version.
        PushManager.listTags(context);
        final ReceiverOnBindData receiverOnBindData = ReceiverOnBindData.INSTANCE;
        receiverOnBindData.setAppId(appId);
        receiverOnBindData.setChannelId(channelId);
        receiverOnBindData.setUserId(userId);

        // Registers the same bind ids for IM notifications; both callbacks are empty, so the
        // registration result is ignored.
        IMBoxManager.registerNotify(context, channelId, userId, appId, new
                IOnRegisterNotifyListener() {
                    @Override
                    public void onRegisterNotifyResult(int errorCode, String requestId) {
                    }

                    @Override
                    public void onUnRegisterNotifyResult(int errorCode, String requestId) {
                    }
                });
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString, int messageType) {
        String messageString = "透传消息 " + "onMessage=\"" + message
                + "\" customContentString=" + customContentString;


        // Empty or null messages are dropped, and so are all messages while notifications are
        // disabled; nothing is queued for later.
        if (!TextUtils.isEmpty(message)) {
            if (NotificationUtils.isNotificationEnabled(context)) {
                PushNotificationManager notificationManager = PushNotificationManager.getInstance();
                notificationManager.notify(context, message);

            }
        }
    }


    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;

        // Explicit intent to the dispatch activity. putExtra stores the key even when
        // customContentString is null, so the dispatch activity always sees the data extra from
        // here.
        Intent dispatchAc = new Intent();
        dispatchAc.setClass(context, PushDispatchActivity.class);
        dispatchAc.putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_DATA, customContentString);
        dispatchAc.putExtra(PushDispatchActivity.KEY_CROSS_PROGRESS_TITLE, title);
        // Required because this context is a receiver's, not an Activity's; without NEW_TASK,
        // startActivity throws.
        dispatchAc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the activity cannot be found, the click does nothing.
            context.startActivity(dispatchAc);
        } catch (ActivityNotFoundException e) {
            //we don't care this exception here
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
    }


    /**
     * setTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags   设置成功的tag
     * @param failTags     设置失败的tag
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags   成功删除的tag
     * @param failTags     删除失败的tag
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;

        // Re-tags only when every delete succeeded; if any tag failed to delete, no tag is set in
        // this round.
        if (failTags == null || failTags.isEmpty()) {
            setTags(context);
        }
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context      上下文
     * @param errorCode    错误码。0表示列举tag成功；非0表示失败。
     * @param tags         当前应用设置的所有tag。
     * @param requestId    分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;

        // With no existing tags, the tag is set directly. Otherwise all tags are deleted first and
        // onDelTags sets the new one.
        if (tags == null || tags.isEmpty()) {
            setTags(context);
        } else {
            PushManager.delTags(context, tags);
        }

    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
    }

    /**
     * 设置用户的tags
     *
     * @param context
     */
    private void setTags(Context context) {
        // The only tag is the app version name. For version "1.2.0" the list is ["1.2.0"].
        List<String> tagList = new ArrayList<String>();
        String appVersion = ImRuntime.getImContext().getAppVersionName();
        tagList.add(appVersion);
        PushManager.setTags(context, tagList);
    }


}
