/*
 * Declares the events a queue-chat audience controller sends to its listener: failed and succeeded
 * pairs, with error code and message, for joining, quitting, accepting, refusing and stopping,
 * plus wait-info, reply, start, connect, stop and info-update notices.
 */
package com.baidu.live.videochat;

import android.view.View;

import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;
import com.baidu.live.videochat.data.QueueWaitInfo;

import org.json.JSONObject;

/**
 * 队列连麦 - 观众回调
 *
 */
public interface IQueueLiveVideoChatAudienceCallback {
    void onAcceptReplyFailed(int errCode, String msg);

    void onAcceptReplySucceed();

    void onJoinChatQueueFailed(int errCode, String msg);

    /**
     * Success of joining carries a JSONObject, as the join request of the audience controller
     * does.
     */
    void onJoinChatQueueSucceed(JSONObject statMap);

    void onQuitChatQueueFailed(int errCode, String msg);

    void onQuitChatQueueSucceed();

    void onReceiverReply(AlaLiveUserInfoData userInfo);

    void onRefuseReplyFailed(int errCode, String msg);

    void onRefuseReplySucceed();

    void onRefusedChat(String msg);

    void onStopChatFailed(int errCode, String msg);

    void onStopChatSucceed();

    /**
     * Unlike in the direct sender callback, isReconnect comes first here and isSender last.
     */
    void onVideoChatConnected(boolean isReconnect, long chatId, AlaLiveUserInfoData userInfo, boolean isSender);

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo videoChatMetaInfo, LiveVideoChatWrapData sender, LiveVideoChatWrapData receiver);

    void onVideoChatStarted(boolean isFromIM, long chatId, View senderView, View receiverView);

    void onVideoChatStopped(long chatId, boolean isSender);

    void onWaitInfoFailed(int errCode, String msg);

    void onWaitInfoSucceed(QueueWaitInfo queueWaitInfo);
}
