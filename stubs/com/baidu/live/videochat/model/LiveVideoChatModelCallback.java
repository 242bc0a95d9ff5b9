// Stand-in for the Ala video-chat SDK's chat-state callback (com.baidu.live.videochat.model.LiveVideoChatModelCallback).
package com.baidu.live.videochat.model;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.videochat.data.LiveVideoChatMatchData;
import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatUserInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

public interface LiveVideoChatModelCallback {
    void onGetSenderUserInfo(int errorCode, String info, AlaLiveInfoData liveInfo, LiveVideoChatMatchData matchInfo, LiveVideoChatUserInfo userInfo);

    void onGetChatInfoData(boolean isSwitchVideoPage, LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData, LiveVideoChatWrapData recvData);

    void onChatFinished(LiveVideoChatMetaInfo metaData, LiveVideoChatWrapData sendData, LiveVideoChatWrapData recvData);

    void onFinishChatSuccess();

    void onFinishChatFailed(int errorCode, String error);
}
