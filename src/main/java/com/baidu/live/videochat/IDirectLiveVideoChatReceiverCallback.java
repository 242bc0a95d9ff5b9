/*
 * Declares the events the receiving side of a direct chat gets: accept, refuse and stop outcomes,
 * each as a fail and success pair with code and message, plus waiting, ready, connected,
 * disconnected and info notices.
 */
package com.baidu.live.videochat;

import android.view.View;

import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

/**
 * 单视频连麦 - 接收端回调
 */
public interface IDirectLiveVideoChatReceiverCallback {
    void onChatAcceptFail(int code, String msg);

    void onChatAcceptSuccess();

    void onChatRefuseFail(int code, String msg);

    void onChatRefuseSuccess();

    void onUserChatWaiting(AlaLiveUserInfoData user);

    void onVideoChatConnected(long chatId, AlaLiveUserInfoData user);

    void onVideoChatDisConnected(long chatId);

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo info, LiveVideoChatWrapData master, LiveVideoChatWrapData other);

    /**
     * Delivers the two views for a chat by its id; the connected and disconnected notices carry
     * the same id.
     */
    void onVideoChatReady(long chatId, View master, View other);

    void onVideoChatStopFail(int code, String msg);

    void onVideoChatStopSuccess();
}
