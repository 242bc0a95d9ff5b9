/*
 * Declares the host's side of queued co-streaming: room lifecycle hooks, the queue's user list
 * with accepting and refusing users, cancelling an accept, stopping a chat, the recorder to push
 * with, and the queue's open switch.
 */
package com.baidu.live.videochat;

import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;

/**
 * 队列连麦 - 主播接口
 */
public interface IQueueLiveVideoChatMasterLogicController {
    void setQueueLiveVideoChatMasterCallback(IQueueLiveVideoChatMasterCallback callback);

    void initWithData(AlaLivePersonData personData);

    void onEnterLiveRoom(AlaLiveShowData liveShowData);

    void onQuitLiveRoom();

    void onUpdateLiveInfo(AlaLiveShowData liveShowData);

    void requestQueueUserList();

    void refuseUser(long userId, String reason);

    void acceptUser(long userId);

    void cancelAccept();

    boolean stopChat();

    void onDestroy();

    /**
     * The recorder is typed Object, so its real type is left to the implementation.
     */
    void setRecorder(Object recorder);

    boolean isVideoChatQueueOpen();

    void setVideoChatQueueSwitch(boolean isOpen);

    void updateIMVideoChatInfo(ChatMessage info);
}
