/*
 * Declares the direct-chat audience controller: starting, cancelling and stopping its own request,
 * binding the player, taking a listener, following onStart and onStop.
 */
package com.baidu.live.videochat;

import com.baidu.live.player.ISdkLivePlayer;

/**
 * 单视频连麦 - 发送端接口
 */
public interface IDirectLiveVideoChatSenderController extends ILiveVideoChatLogicController {
    boolean cancelChat();

    void onStart();

    void onStop();

    void setLivePlayer(ISdkLivePlayer livePlayer);

    void setLiveVideoChatCallback(IDirectLiveVideoChatSenderCallback callback);

    boolean startChat();

    boolean startChat(long chatId);
}
