// Stand-in for the Ala video-chat SDK's chat model (com.baidu.live.videochat.model.BaseLiveVideoChatModel):
// follows one chat on the live server (AlaConfig's video-chat paths): while the other side is awaited
// it polls the match (getLiveChatUserInfo), then the chat's info (getLiveChatInfo) until the chat ends,
// and finishes a chat (finishLiveChat). Every second, answers on the main thread.
package com.baidu.live.videochat.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.tieba.sdk.internal.LiveRoomServer;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class BaseLiveVideoChatModel {
    private static final long POLL_MS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveVideoChatModelCallback mCallback;
    private AvtsStatusCallback mAvtsStatusCallback;
    private AlaLiveShowData mLiveShowData;
    private int mChatType;
    private long mChatId;
    private long mCheckChatId;
    private long mInfoChatId;

    public BaseLiveVideoChatModel(Context context, BdUniqueId uniqueId) {
    }

    public void setVideoChatModelCallBack(LiveVideoChatModelCallback callback) {
        mCallback = callback;
    }

    public void setAvtsStatusCallback(AvtsStatusCallback callback) {
        mAvtsStatusCallback = callback;
    }

    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    public void setupLiveInfo(AlaLiveShowData data) {
        mLiveShowData = data;
    }

    public long getChatId() {
        return mChatId;
    }

    /** Starts following the chat's info (pulled from the server while it runs). */
    public void startGetChatInfo(long chatId, boolean isPullByEnterLive) {
        mChatId = chatId;
        mInfoChatId = chatId;
        pollInfo(chatId);
    }

    private void pollInfo(long chatId) {
        if (mInfoChatId != chatId) {
            return;
        }
        LiveRoomServer.ask(AlaConfig.GET_LIVE_VIDEO_CHAT_GET_CHAT_INFO_URL, params("chat_id", chatId), data -> {
            if (mInfoChatId != chatId || mCallback == null) {
                return;
            }
            LiveVideoChatMetaInfo meta = new LiveVideoChatMetaInfo();
            meta.chatId = chatId;
            meta.status = data.optInt("status");
            meta.senderUserId = data.optLong("sender_user_id");
            LiveVideoChatWrapData send = wrap(data.optJSONObject("sender"));
            LiveVideoChatWrapData recv = wrap(data.optJSONObject("receiver"));
            if (meta.status == 3) {
                mInfoChatId = 0;
                mCallback.onChatFinished(meta, send, recv);
                return;
            }
            mCallback.onGetChatInfoData(false, meta, send, recv);
            MAIN.postDelayed(() -> pollInfo(chatId), POLL_MS);
        }, (code, msg) -> MAIN.postDelayed(() -> pollInfo(chatId), POLL_MS));
    }

    public void stopGetChatInfo() {
        mInfoChatId = 0;
    }

    /** Starts waiting for the other side of the chat to connect: 1 still waiting, 2 matched. */
    public void startCheckConnect(long chatId) {
        mChatId = chatId;
        mCheckChatId = chatId;
        pollMatch(chatId);
    }

    private void pollMatch(long chatId) {
        if (mCheckChatId != chatId) {
            return;
        }
        LiveRoomServer.ask(AlaConfig.GET_LIVE_VIDEO_CHAT_CHECK_CONNECT_URL, params("chat_id", chatId), data -> {
            if (mCheckChatId != chatId || mCallback == null) {
                return;
            }
            LiveVideoChatMatchData match = new LiveVideoChatMatchData();
            match.chatId = chatId;
            match.avtsAddressInfo = new AlaAvtsData();
            match.avtsConfigInfo = new AlaAvtsConfigInfo();
            LiveVideoChatUserInfo user = new LiveVideoChatUserInfo();
            user.userInfo = wrap(data.optJSONObject("receiver")).userInfo;
            AlaLiveInfoData live = mLiveShowData == null ? null : mLiveShowData.mLiveInfo;
            mCallback.onGetSenderUserInfo(data.optInt("status"), data.optString("status_text"), live, match, user);
            MAIN.postDelayed(() -> pollMatch(chatId), POLL_MS);
        }, (code, msg) -> {
            if (mCheckChatId == chatId && mCallback != null) {
                mCallback.onGetSenderUserInfo(code, msg, null, null, null);
            }
        });
    }

    public void stopCheckConnect() {
        mCheckChatId = 0;
    }

    public void sendFinishChat(long chatId) {
        LiveRoomServer.ask(AlaConfig.GET_LIVE_VIDEO_CHAT_FINISH_URL, params("chat_id", chatId), data -> {
            mChatId = 0;
            if (mCallback != null) {
                mCallback.onFinishChatSuccess();
            }
        }, (code, msg) -> {
            if (mCallback != null) {
                mCallback.onFinishChatFailed(code, msg);
            }
        });
    }

    public void onQuitCurrentLive() {
        mChatId = 0;
        mCheckChatId = 0;
        mInfoChatId = 0;
        mLiveShowData = null;
    }

    public void onDestroy() {
        onQuitCurrentLive();
        mCallback = null;
    }

    private static LiveVideoChatWrapData wrap(JSONObject side) {
        LiveVideoChatWrapData w = new LiveVideoChatWrapData();
        if (side != null) {
            w.userInfo = new AlaLiveUserInfoData();
            w.userInfo.userId = side.optLong("user_id");
            w.userInfo.userName = side.optString("user_name");
            w.userInfo.nickName = side.optString("user_name");
            w.userInfo.portrait = side.optString("portrait");
            w.resultInfo = side.optString("result_info", null);
        }
        return w;
    }

    List<Map.Entry<String, Object>> params(String name, Object value) {
        AlaLiveInfoData live = mLiveShowData == null ? null : mLiveShowData.mLiveInfo;
        return LiveRoomServer.params(live == null ? 0 : live.live_id, name, value);
    }
}
