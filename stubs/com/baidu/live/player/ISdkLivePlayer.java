// Stand-in for the Ala live SDK's room player (com.baidu.live.player.ISdkLivePlayer); the player is
// a device here, implemented by the video-chat LivePlayer.
package com.baidu.live.player;

import android.view.View;

import com.baidu.live.data.AlaLiveInfoData;

public interface ISdkLivePlayer {
    View getLivePlayer();

    void setIPlayerCallBack(IPlayerCallBack callBack);

    void startLivePlay(AlaLiveInfoData data);

    void stopLivePlayer(boolean doesRemovePlayerView);

    void destroy();
}
