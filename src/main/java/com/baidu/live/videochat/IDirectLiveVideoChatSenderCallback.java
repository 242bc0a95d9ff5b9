/*
 * Declares the events a direct-chat audience controller forwards; in
 * DirectSenderLiveVideoChatController isSender is true for the user's own request and false for a
 * watched chat.
 */
package com.baidu.live.videochat;

import android.view.View;

import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

/**
 * 单视频连麦 - 发送端回调
 */
public interface IDirectLiveVideoChatSenderCallback {
    void onStartFailed(int code, String msg);

    void onStartSuccess();

    void onCancelFailed(int code, String msg);

    void onCancelSuccess();

    void onWaitConnectChatFailed(int code, String msg);

    /**
     * The sender path passes its sender and receiver views as master and other, while the watcher
     * path passes the sender and master views.
     */
    void onWaitConnectChatSucceed(boolean isSender, long chatId, View master, View other);

    void onVideoChatConnected(boolean isSender, long chatId, AlaLiveUserInfoData user, boolean isReConnect);

    void onStopChatFailed(int code, String msg);

    void onStopChatSuccess();

    void onVideoChatDisConnected(boolean isSender);

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo info, LiveVideoChatWrapData master, LiveVideoChatWrapData other);
}
