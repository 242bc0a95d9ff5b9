/*
 * Events the receiver side of a single video chat reports: a request waiting, the results of
 * accepting, refusing and stopping, and the chat becoming ready, connected, updated and
 * disconnected. In ReceiverLiveVideoChatLogicController, onVideoChatConnected fires once when the
 * chat reaches connected, and later changes arrive through onVideoChatInfoUpdated.
 */
package com.baidu.live.videochat.single;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

/**
 * 单视频连麦 - 接收端逻辑回调
 */
public interface IReceiverLiveVideoChatCallback {
    void onVideoChatReady(AlaLiveInfoData liveInfo, long chatId, AlaAvtsData avts, AlaAvtsConfigInfo configInfo, boolean isToOpenCamera);

    void onVideoChatConnected(long chatId, AlaLiveUserInfoData userInfo);

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo chatInfo, LiveVideoChatWrapData senderWrapData, LiveVideoChatWrapData receiverWrapData);

    void onVideoChatDisConnected(long chatId);

    void onVideoChatStopSuccess();

    void onVideoChatStopFail(int errorCode, String errorMsg);

    void onUserChatWaiting(AlaLiveUserInfoData relpyUserInfo);

    void onChatAcceptSuccess();

    void onChatAcceptFail(int errorCode, String errorMsg);

    void onChatRefuseSuccess();

    void onChatRefuseFail(int errorCode, String errorMsg);
}
