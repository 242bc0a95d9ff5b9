/*
 * Events for the side that asks for a single video chat. Starting, waiting to connect, stopping
 * and cancelling each have a success and a failure method. Connection, update and disconnection
 * carry the chat data. isRtcChatStarted is the one method that returns a value, a question the
 * controller puts back to its listener.
 */
package com.baidu.live.videochat.single;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

/**
 * 单视频连麦 - 发送端逻辑回调
 */
public interface ISenderLiveVideoChatLogicCallback {
    void onStartFailed(int errorCode, String errorMsg);

    void onWaitConnectChatFailed(int errorCode, String errorMsg);

    void onStopChatFailed(int errorCode, String errorMsg);

    void onCancelFailed(int errorCode, String errorMsg);

    void onStartSuccess();

    void onWaitConnectChatSucceed(AlaLiveInfoData liveInfo, long chatId, AlaAvtsData avtsData, AlaAvtsConfigInfo configInfo);

    void onStopChatSuccess();

    void onCancelSuccess();

    void onVideoChatConnected(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData, boolean isReconnect);

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData);

    boolean isRtcChatStarted();

    void onVideoChatDisConnected(AlaLiveInfoData liveInfo);
}
