/*
 * Events for a viewer who watches a chat between others. Connection, disconnection and updates
 * each carry the chat's meta info and the data of both sides; isCanJoinWatcherProcess is a
 * question put back to the listener.
 */
package com.baidu.live.videochat.single;

import com.baidu.live.videochat.data.LiveVideoChatMetaInfo;
import com.baidu.live.videochat.data.LiveVideoChatWrapData;

/**
 * 单视频连麦 - 观看端逻辑回调
 */
public interface IWatcherLiveVideoChatLogicCallback {
    void onVideoChatConnected(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData, boolean isReconnect);

    void onVideoChatDisConnected(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData);

    void onVideoChatInfoUpdated(LiveVideoChatMetaInfo info, LiveVideoChatWrapData senderData, LiveVideoChatWrapData receiverData);

    boolean isCanJoinWatcherProcess();
}
