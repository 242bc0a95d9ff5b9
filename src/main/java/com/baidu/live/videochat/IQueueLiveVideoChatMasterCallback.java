/*
 * Declares the events a queue-chat host controller sends to its listener: failed and succeeded
 * pairs for accepting, cancelling, refusing and stopping, waiting-list updates, queue switch
 * results, and chat ready, connected, disconnected and info-update notices.
 */
package com.baidu.live.videochat;

import android.view.View;

import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.data.QueueLiveUserInfo;

import java.util.List;

/**
 * 队列连麦 - 主播端回调
 *
 */
public interface IQueueLiveVideoChatMasterCallback {
    void onAcceptUserFailed(int errCode, String msg);

    void onAcceptUserSucceed();

    void onCancelAcceptFailed(int errCode, String msg);

    void onCancelAcceptSucceed();

    /**
     * onQueueWaitingUserList delivers the list itself, while onQueueWaitingUserListChanged carries
     * no data.
     */
    void onQueueWaitingUserList(List<QueueLiveUserInfo> userInfoList);

    void onQueueWaitingUserListChanged();

    void onRefuseUserFailed(int errCode, String msg);

    void onRefuseUserSucceed();

    void onStopChatFailed(int errCode, String msg);

    void onStopChatSucceed();

    void onVideoChatConnected(long chatId, AlaLiveUserInfoData userInfo);

    void onVideoChatDisConnected();

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo videoChatMetaInfo, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData);

    /**
     * Both switch results carry isOpen, so the listener knows which state a result concerns, even
     * on failure.
     */
    void onVideoChatQueueSwitchSetFailed(boolean isOpen, int errCode, String msg);

    void onVideoChatQueueSwitchSetSucceed(boolean isOpen);

    void onVideoChatReady(long chatId, View senderView, View receiverView);

    void onWaitChatReadyFailed(int errCode, String msg);
}
