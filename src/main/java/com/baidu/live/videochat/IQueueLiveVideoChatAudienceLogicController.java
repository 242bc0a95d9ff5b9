/*
 * Declares the queue-chat audience controller: joining and quitting the queue, answering a reply,
 * stopping, requesting wait info, binding player and listener, and following room and activity
 * lifecycle.
 */
package com.baidu.live.videochat;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.liveroom.middleware.operation.ICameraOpAbility;
import com.baidu.live.player.ISdkLivePlayer;

import org.json.JSONObject;

/**
 * 队列连麦 - 观众接口
 *
 */
public interface IQueueLiveVideoChatAudienceLogicController {
    boolean acceptReply();

    ICameraOpAbility getICameraOpAbility();

    boolean joinChatQueue(JSONObject statMap);

    void onDestroy();

    /**
     * These lifecycle names differ from those of ILiveVideoChatLogicController, which this
     * interface does not extend.
     */
    void onEnterLiveRoom(AlaLiveShowData liveShowData);

    void onQuitLiveRoom();

    void onStart();

    void onStop();

    void onUpdateLiveInfo(AlaLiveShowData liveShowData);

    boolean quitChatQueue();

    boolean refuseReply();

    void requestQueueWaitInfo();

    void setLivePlayer(ISdkLivePlayer livePlayer);

    void setQueueLiveVideoChatCallback(IQueueLiveVideoChatAudienceCallback callback);

    boolean stopChat();
}
