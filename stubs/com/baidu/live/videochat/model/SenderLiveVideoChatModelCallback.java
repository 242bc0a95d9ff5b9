// Stand-in for the Ala video-chat SDK's start/cancel callback (com.baidu.live.videochat.model.SenderLiveVideoChatModelCallback).
package com.baidu.live.videochat.model;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;

public interface SenderLiveVideoChatModelCallback {
    void onStartChatSuccess(long chatId);

    void onStartChatFailed(int errorCode, String error);

    void onCancelChatSuccess();

    void onCancelChatFailed(AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchInfo, LiveVideoChatUserInfo userInfo);

    void onCancelChatNetFailed(int errorCode, String error);
}
