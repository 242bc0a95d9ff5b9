/*
 * Declares calls shared by both direct chat controllers: entering a room, updating its info,
 * feeding IM messages, stopping a chat, quitting, destroying.
 */
package com.baidu.live.videochat;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;

/**
 * 视频连麦 - 主播、观众总接口
 */
public interface ILiveVideoChatLogicController {
    void enterLiveRoom(AlaLiveShowData liveShowData);

    void onDestroy();

    void onQuitLiveRoom();

    boolean stopChat();

    void updateIMVideoChatInfo(ChatMessage info);

    void updateLiveInfo(AlaLiveShowData liveShowData);
}
