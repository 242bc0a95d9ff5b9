/*
 * Contract for the requesting side of a single video chat: room lifecycle and IM hooks, and
 * starting (optionally for a moment id), cancelling and stopping a chat, plus the setter for the
 * callback type that receives the results.
 */
package com.baidu.live.videochat.single;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;

/**
 * 单视频连麦 - 发送端逻辑接口
 */
public interface ISenderLiveVideoChatLogicController {
    void enterLiveRoom(AlaLiveShowData data);

    void updateIMVideoChatInfo(ChatMessage msg);

    void updateLiveInfo(AlaLiveShowData data);

    void onQuitLiveRoom();

    void onDestroy();

    boolean startChat();

    boolean startChat(long momentId);

    boolean cancelChat();

    boolean stopChat();

    void setSenderLiveVideoChatLogicCallback(ISenderLiveVideoChatLogicCallback callback);
}
