// Stand-in for the live SDK's room connection (its live IM and user operations; not served by any registry): one live's
// messages and user requests on the live server, through the host's network off the main thread. While started it pulls
// the live's new messages every second and hands them to the page as the IM's ChatMessages (those from before it
// started as history); sends post a chat line or a
// notice; the user operations (card, bans, admins) ask the server and answer the room's callbacks on the main thread.
package com.baidu.tieba.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import com.baidu.live.adp.lib.network.http.interfaces.INetWork;
import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.data.PersonUserData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.liveroom.middleware.person.AdminListResultCallback;
import com.baidu.live.liveroom.middleware.person.ForbidListResultCallback;
import com.baidu.live.liveroom.middleware.person.IPersonOpAbility;
import com.baidu.live.liveroom.middleware.person.LiveChatBlackListResultCallback;
import com.baidu.live.liveroom.middleware.person.PersonInfoResultCallback;
import com.baidu.live.liveroom.middleware.person.PersonOperationResultCallback;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class LiveRoomServer implements IPersonOpAbility {
    private static final long PULL_MS = 1000;
    private static final int ERR_NO_ANSWER = -1;
    /** The live server's path of the SDK's room requests. */
    private static final String OPEN = "ala/sdk/v1/open/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private long mLiveId;
    private long mLastMsgId;
    private BiConsumer<List<ChatMessage>, Boolean> mReceiver;
    /** When the pulls started (server seconds): older messages are history. */
    private long mStartedAt;
    private final Runnable mPull = this::pull;

    public LiveRoomServer(long liveId) {
        mLiveId = liveId;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    /** Pulls the live's messages from now on and hands each new batch to the receiver (main thread). */
    public void start(BiConsumer<List<ChatMessage>, Boolean> receiver) {
        mReceiver = receiver;
        mStartedAt = System.currentTimeMillis() / 1000;
        MAIN.removeCallbacks(mPull);
        MAIN.post(mPull);
    }

    public void stop() {
        mReceiver = null;
        MAIN.removeCallbacks(mPull);
    }

    private void pull() {
        if (mReceiver == null) {
            return;
        }
        ask(OPEN + "msgList", params("since", mLastMsgId), data -> {
            JSONArray list = data.optJSONArray("list");
            List<ChatMessage> history = new ArrayList<>();
            List<ChatMessage> messages = new ArrayList<>();
            for (int k = 0; list != null && k < list.length(); k++) {
                ChatMessage m = toMessage(list.optJSONObject(k));
                mLastMsgId = Math.max(mLastMsgId, m.msgId);
                (m.bornTime < mStartedAt ? history : messages).add(m);
            }
            if (!history.isEmpty() && mReceiver != null) {
                mReceiver.accept(history, true);
            }
            if (!messages.isEmpty() && mReceiver != null) {
                mReceiver.accept(messages, false);
            }
        }, (code, msg) -> { });
        MAIN.postDelayed(mPull, PULL_MS);
    }

    private static ChatMessage toMessage(JSONObject o) {
        ChatMessage m = new ChatMessage();
        m.msgId = o.optLong("msg_id");
        m.msgType = o.optInt("msg_type");
        m.content = o.optString("content");
        m.bornTime = o.optLong("time");
        JSONObject user = o.optJSONObject("user");
        if (user != null) {
            m.userId = user.optLong("user_id");
            ALAUserData u = new ALAUserData();
            u.userId = String.valueOf(m.userId);
            u.userName = user.optString("user_name");
            u.nameShow = user.optString("user_nickname");
            u.portrait = user.optString("portrait");
            u.extraUserInfo = user.optJSONObject("ext");
            m.userInfo = u;
        }
        return m;
    }

    /** A chat line of the signed-in user. */
    public void sendMessage(String text) {
        List<Map.Entry<String, Object>> p = params("msg_type", 1);
        p.add(new AbstractMap.SimpleEntry<>("content", text));
        ask(OPEN + "sendMsg", p, data -> { }, (code, msg) -> { });
    }

    /** A notice (share, goods, ...) of the signed-in user: its content type and data. */
    public void sendNoticeMessage(String contentType, JSONObject ext) {
        JSONObject content = new JSONObject();
        try {
            content.put("content_type", contentType);
            content.put("ext_data", ext);
        } catch (org.json.JSONException e) {
            return;
        }
        List<Map.Entry<String, Object>> p = params("msg_type", 13);
        p.add(new AbstractMap.SimpleEntry<>("content", content.toString()));
        ask(OPEN + "sendMsg", p, data -> { }, (code, msg) -> { });
    }

    @Override
    public void requestPersonInfo(long userId, PersonInfoResultCallback callback) {
        ask(OPEN + "personInfo", params("user_id", userId), data -> {
            PersonUserData person = new PersonUserData();
            JSONObject u = data.optJSONObject("user_info");
            if (u != null) {
                AlaUserInfoData info = new AlaUserInfoData();
                info.user_id = u.optString("user_id");
                info.user_name = u.optString("user_name");
                info.user_nickname = u.optString("user_nickname");
                info.portrait = u.optString("portrait");
                info.is_live_admin = u.optInt("is_live_admin");
                info.is_block = u.optInt("is_block");
                info.is_chat_block = u.optInt("is_chat_block");
                info.extraUserInfo = u.optJSONObject("ext");
                person.user_info = info;
            }
            callback.onPersonInfoResultSucceed(person);
        }, callback::onPersonInfoResultFailed);
    }

    @Override
    public void requestPersonOperation(long userId, int action, int type, PersonOperationResultCallback callback) {
        List<Map.Entry<String, Object>> p = params("user_id", userId);
        p.add(new AbstractMap.SimpleEntry<>("action", String.valueOf(action)));
        p.add(new AbstractMap.SimpleEntry<>("type", String.valueOf(type)));
        ask(OPEN + "personOp", p, data -> callback.onOperationSucceed(action, type),
                (code, msg) -> callback.onOperationFailed(action, type, code, msg));
    }

    // The live server serves no admin or ban lists (nothing in the app asks for them): they answer failed.
    @Override
    public void requestAdminList(AdminListResultCallback callback) {
        callback.onAdminListResultFailed(ERR_NO_ANSWER, "no list");
    }

    @Override
    public void requestForbidInfo(int page, int pageSize, boolean reqAll, ForbidListResultCallback callback) {
        callback.onForbidListResultFailed(ERR_NO_ANSWER, "no list");
    }

    @Override
    public void requestLiveChatBlackList(int page, int pageSize, boolean reqAll, LiveChatBlackListResultCallback callback) {
        callback.onLiveChatBlackListResultFailed(ERR_NO_ANSWER, "no list");
    }

    private List<Map.Entry<String, Object>> params(String name, Object value) {
        return params(mLiveId, name, value);
    }

    /** A live's request: its live_id and one more value, as strings. */
    public static List<Map.Entry<String, Object>> params(long liveId, String name, Object value) {
        List<Map.Entry<String, Object>> p = new ArrayList<>();
        p.add(new AbstractMap.SimpleEntry<>("live_id", String.valueOf(liveId)));
        p.add(new AbstractMap.SimpleEntry<>(name, String.valueOf(value)));
        return p;
    }

    public interface Failed {
        void on(int code, String msg);
    }

    /** Posts (string values: the host's network drops others) to the live server's path; the answer's data, or its errno and message, come back on the main thread. */
    public static void ask(String path, List<Map.Entry<String, Object>> params, Consumer<JSONObject> then, Failed failed) {
        new Thread(() -> {
            INetWork net = LiveSdkDelegate.getInstance().getNetWorkBuilder().build();
            net.setUrl(LiveUrlConfigKt.HOST_URL + "/" + path);
            int code = ERR_NO_ANSWER;
            String msg = "no answer";
            JSONObject data = null;
            try {
                JSONObject answer = new JSONObject(net.post(params).decodedResponseStr);
                code = answer.optInt("errno");
                msg = answer.optString("errmsg");
                data = answer.optJSONObject("data");
            } catch (Exception e) {
                // no answer
            }
            JSONObject got = data != null ? data : new JSONObject();
            boolean ok = code == 0;
            int errno = code;
            String errmsg = msg;
            MAIN.post(() -> {
                if (ok) {
                    then.accept(got);
                } else {
                    failed.on(errno, errmsg);
                }
            });
        }).start();
    }
}
