// Stand-in for the Ala video-chat SDK's request model (com.baidu.live.videochat.model.SenderLiveVideoChatModel):
// asks the live server for a chat with the user (startLiveChat, with the user's id) and cancels it while
// the user has not joined (cancelLiveChat; once joined the cancel fails with the match).
package com.baidu.live.videochat.model;

import android.content.Context;

import com.baidu.live.AlaConfig;
import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.tieba.sdk.internal.LiveRoomServer;

import java.util.List;
import java.util.Map;

public class SenderLiveVideoChatModel {
    /** The server's answer to a cancel of a chat the user has already joined. */
    private static final int ERR_MATCHED = 409;

    private SenderLiveVideoChatModelCallback mCallback;
    private long mChatId;
    private AlaLiveShowData mLiveShowData;

    public SenderLiveVideoChatModel(Context context, BdUniqueId uniqueId) {
    }

    public void setVideoChatSenderModelCallBack(SenderLiveVideoChatModelCallback callback) {
        mCallback = callback;
    }

    public void setupLiveInfo(AlaLiveShowData data) {
        mLiveShowData = data;
    }

    public void sendStartChat() {
        sendStartChat(0);
    }

    public void sendStartChat(long momentId) {
        mChatId = 0;
        LiveRoomServer.ask(AlaConfig.GET_LIVE_VIDEO_CHAT_START_URL, params("user_id", momentId), data -> {
            mChatId = data.optLong("chat_id");
            if (mCallback != null) {
                mCallback.onStartChatSuccess(mChatId);
            }
        }, (code, msg) -> {
            if (mCallback != null) {
                mCallback.onStartChatFailed(code, msg);
            }
        });
    }

    public void sendCancelChat() {
        LiveRoomServer.ask(AlaConfig.GET_LIVE_VIDEO_CHAT_SEND_CANCEL_URL, params("chat_id", mChatId), data -> {
            if (mCallback != null) {
                mCallback.onCancelChatSuccess();
            }
        }, (code, msg) -> {
            if (mCallback == null) {
                return;
            }
            if (code == ERR_MATCHED) {
                LiveVideoChatMatchData match = new LiveVideoChatMatchData();
                match.chatId = mChatId;
                match.avtsAddressInfo = new AlaAvtsData();
                match.avtsConfigInfo = new AlaAvtsConfigInfo();
                mCallback.onCancelChatFailed(mLiveShowData == null ? null : mLiveShowData.mLiveInfo, match, null);
            } else {
                mCallback.onCancelChatNetFailed(code, msg);
            }
        });
    }

    private List<Map.Entry<String, Object>> params(String name, Object value) {
        AlaLiveInfoData live = mLiveShowData == null ? null : mLiveShowData.mLiveInfo;
        return LiveRoomServer.params(live == null ? 0 : live.live_id, name, value);
    }

    public void onQuitCurrentLive() {
        mLiveShowData = null;
    }

    public void onDestroy() {
        mCallback = null;
    }
}
