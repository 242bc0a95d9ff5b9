// Stand-in for the Ala video-chat SDK's request model (com.baidu.live.videochat.model.SenderLiveVideoChatModel):
// asks the live video-chat (RTC) service for a chat with the host. The service has no connection
// here: a start answers a failure; a cancel of a chat that never started answers success.
package com.baidu.live.videochat.model;

import android.content.Context;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.data.AlaLiveShowData;

public class SenderLiveVideoChatModel {
    private static final int ERR_NO_SERVICE = -1;

    private SenderLiveVideoChatModelCallback mCallback;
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
        if (mCallback != null) {
            mCallback.onStartChatFailed(ERR_NO_SERVICE, "no video chat service");
        }
    }

    public void sendCancelChat() {
        if (mCallback != null) {
            mCallback.onCancelChatSuccess();
        }
    }

    public void onQuitCurrentLive() {
        mLiveShowData = null;
    }

    public void onDestroy() {
        mCallback = null;
    }
}
