// Stand-in for the Ala video-chat SDK's chat model (com.baidu.live.videochat.model.BaseLiveVideoChatModel):
// follows one chat on the live video-chat (RTC) service, which has no connection here: no chat info
// arrives, and finishing a chat answers at once that it is finished.
package com.baidu.live.videochat.model;

import android.content.Context;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.data.AlaLiveShowData;

public class BaseLiveVideoChatModel {
    private LiveVideoChatModelCallback mCallback;
    private AvtsStatusCallback mAvtsStatusCallback;
    private AlaLiveShowData mLiveShowData;
    private int mChatType;
    private long mChatId;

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

    /** Starts following the chat's info (pulled from the service while it runs). */
    public void startGetChatInfo(long chatId, boolean isPullByEnterLive) {
        mChatId = chatId;
    }

    public void stopGetChatInfo() {
    }

    /** Starts waiting for the other side of the chat to connect. */
    public void startCheckConnect(long chatId) {
        mChatId = chatId;
    }

    public void stopCheckConnect() {
    }

    public void sendFinishChat(long chatId) {
        mChatId = 0;
        if (mCallback != null) {
            mCallback.onFinishChatSuccess();
        }
    }

    public void onQuitCurrentLive() {
        mChatId = 0;
        mLiveShowData = null;
    }

    public void onDestroy() {
        onQuitCurrentLive();
        mCallback = null;
    }
}
