/*
 * Receives broadcasts with the push-message action, parses their JSON payload and turns scene
 * pushes into system notifications. onReceive stores the context and filters on the action.
 * dispatchPushMessage reads the required fields and forwards type-2 messages to
 * handleScenePushMessage. That method builds a NotificationInfo from the data object and posts it
 * through PushNotificationManager only if it has not expired and carries a page URL. Any missing
 * required field or malformed JSON drops the message silently.
 */
package com.baidu.fortunecat.push.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentDispatcher extends BroadcastReceiver {

    private static final String TAG = "PushIntentDispatcher";

    public static final String ACTION_PUSH_MESSAGE = "com.baidu.fortunecat.action.common" +
            ".PUSH_MESSAGE";

    public static final String EXTRA_PUSH_MESSAGE = "message";

    public static final String DATA = "data";
    public static final String TYPE = "type";
    public static final String TIME = "time";

    public static final String BODY = "body";
    public static final String MSG_ID = "msg_id";
    public static final String GROUP_ID = "group_id";
    public static final String CLASSID = "classid";

    public static final int TYPE_TASK = 1;
    public static final int TYPE_SCENE = 2;
    public static final int TYPE_CARD = 3;
    public static final String CONTENT = "content";

    /**
     * Overwritten on every onReceive and later used by showNotification, so it always refers to
     * the context of the broadcast currently being handled.
     */
    private Context mContext;

    /**
     * The payload must contain data.type, data.time, data.body.msg_id and data.body.group_id. Each
     * is read with a throwing getter, so if any of them is absent the JSONException is caught and
     * nothing is shown.
     */
    private void dispatchPushMessage(Intent intent) {
        String message = intent.getStringExtra(EXTRA_PUSH_MESSAGE);

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject dataObject = jsonObject.getJSONObject(DATA);
            int type = dataObject.getInt(TYPE);
            long time = dataObject.getLong(TIME);
            JSONObject body = dataObject.getJSONObject(BODY);
            String msgId = body.getString(MSG_ID);
            int groupId = body.getInt(GROUP_ID);
            // optInt gives 0 when classid is absent, so this field is optional unlike the others.
            int classId = body.optInt(CLASSID);
            // Only TYPE_SCENE messages are acted on; task and card types are parsed and then
            // ignored.
            if (type == TYPE_SCENE) {
                handleScenePushMessage(msgId, groupId, dataObject, time, type, classId);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Display fields are read from the data object passed in as jobj, not from body. Absent keys
     * become empty strings or 0 through the opt getters.
     */
    private PushNotificationManager.NotificationInfo getScenePushSceneNotification(
            String msgId, int groupId, JSONObject jobj, long time, int msgType, int classId) {
        // The constructor's order is (msgId, group, msgType, type), so the info ends up with
        // msgType 0 and with the push's own type in its type field.
        PushNotificationManager.NotificationInfo info =
                new PushNotificationManager.NotificationInfo(
                        msgId,
                        groupId,
                        0,
                        msgType
                );
        // expire and time are in seconds and are summed before the conversion to milliseconds. For
        // example, time 1700000000 plus expire 3600 gives 1700003600000 ms. A missing level yields
        // 0, which PushNotificationManager.notify treats as do-not-notify. bottom_time is also
        // multiplied from seconds into milliseconds.
        info.setTitle(jobj.optString("title"))
                .setDescription(jobj.optString("description"))
                .setIcon(jobj.optString("icon"))
                .setCateId(jobj.optInt("cate_id", 0))
                .setLevel(jobj.optInt("level"))
                .setExpire((jobj.optLong("expire") + time) * 1000)
                .setPageUrlInfo(jobj.optString("url"), jobj.optInt("scene_type"))
                .setO2o(jobj.optInt("o2o"))
                .setFlag(jobj.optInt("fg"))
                .setScheme(jobj.optString("schema"))
                .setMinVersion(jobj.optString("minv"))
                .setID(jobj.optString("pdt"))
                .setOpenType(jobj.optInt("opentype"))
                .setChannelId(classId)
                .setAppImgUrl(jobj.optString("app_img"))
                .setTplId((jobj.optInt("banner_tpl_id")))
                .setImgUrl(jobj.optString("banner_img"))
                .setPScheme(jobj.optString("pschema"))
                .setBottomNotificationShowTime((jobj.optInt("bottom_time") * 1000));

        //设置 ticker
        String ticker = null;
        // The ticker is set only when both title and description are non-empty, joined by the
        // platform line separator. Otherwise it stays null.
        String description = info.getDescription();
        String title = info.getTitle();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
            ticker = title + System.getProperty("line.separator", "\n") + description;
        }

        info.setTicker(ticker);
        return info;
    }

    /**
     * Requires a non-empty msgId. The numeric parse below only logs a failure and does not stop
     * processing.
     */
    private void handleScenePushMessage(String msgId, int groupId, JSONObject jobj, long time,
                                        int msgType, int classId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            Long.parseLong(msgId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        PushNotificationManager.NotificationInfo info = getScenePushSceneNotification(msgId, groupId,
                jobj, time, msgType, classId);
        // expire is in milliseconds here. If the payload has no expire value, this equals the send
        // time, so the notification shows only if that time is still ahead of the device clock.
        if (info.getExpire() > System.currentTimeMillis()) {
            // A notification is posted only when a page URL is present.
            if (!TextUtils.isEmpty(info.getPageUrl())) {
                showNotification(info);
            }
        }
    }

    /**
     * Passes no bitmaps, so notify falls back to the launcher icon and never takes the picture
     * templates.
     */
    private void showNotification(PushNotificationManager.NotificationInfo info) {
        PushNotificationManager.getInstance().notify(this.mContext, info,
                null, null);
    }

    /**
     * The context is stored before the null-intent check, so even an ignored broadcast replaces
     * the previous context.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (intent == null) {
            return;
        }

        if (TextUtils.equals(intent.getAction(), ACTION_PUSH_MESSAGE)) {
            dispatchPushMessage(intent);
        }
    }
}
