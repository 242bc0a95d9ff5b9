// Stand-in for the live SDK's own player view (com.baidu.tieba.ala.player.SdkLivePlayer); the
// player is a device here: a view the room can place, that plays nothing and keeps whether it is
// paused.
package com.baidu.tieba.ala.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.player.IPlayerCallBack;
import com.baidu.live.player.ISdkLivePlayer;

public class SdkLivePlayer extends FrameLayout implements ISdkLivePlayer {
    private boolean mPaused;

    public SdkLivePlayer(Context context) {
        super(context);
    }

    /** Stops the stream (the floating window closed, or the page left the front). */
    public void pausePlay() {
        mPaused = true;
    }

    /** Plays the stream again after pausePlay. */
    public void restartPlay() {
        mPaused = false;
    }

    @Override
    public View getLivePlayer() {
        return this;
    }

    @Override
    public void setIPlayerCallBack(IPlayerCallBack callBack) {
    }

    @Override
    public void startLivePlay(AlaLiveInfoData data) {
        mPaused = false;
    }

    @Override
    public void stopLivePlayer(boolean doesRemovePlayerView) {
    }

    @Override
    public void destroy() {
    }
}
