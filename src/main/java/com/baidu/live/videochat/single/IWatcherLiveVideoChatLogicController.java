/*
 * Room lifecycle hooks for the watcher side: entering, IM chat messages, live info updates,
 * quitting and destruction.
 */
package com.baidu.live.videochat.single;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;

/**
 * 单视频连麦 - 观看端逻辑接口
 */
public interface IWatcherLiveVideoChatLogicController {
    void enterLiveRoom(AlaLiveShowData data);

    void updateIMVideoChatInfo(ChatMessage msg);

    void updateLiveInfo(AlaLiveShowData data);

    void onQuitLiveRoom();

    void onDestroy();
}
