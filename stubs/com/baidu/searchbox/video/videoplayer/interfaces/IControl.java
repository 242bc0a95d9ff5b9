// Stand-in for the old video player's control contract (com.baidu.searchbox.video.videoplayer.interfaces): the player
// (VPlayer) tells its shared control (VideoControl) of each step of the play.
package com.baidu.searchbox.video.videoplayer.interfaces;

import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;

public interface IControl {
    void onConfigRootView(AbsVPlayer.VPType type);

    void onInit(AbsVPlayer.VPType type);

    void onSetDataSource();

    void onBeginPlayAction();

    void onShowNetTips();

    void onPrepared(String syncViewAction, int position);

    void onStart();

    void onPause(boolean showPauseBar);

    void onResume(boolean showResumeBar);

    void onBufferStart();

    void onBufferEnd();

    void onCache(int percent);

    void onNetworkSpeedUpdate(int speed);

    boolean onInfo(int what, int extra);

    void onInfoExtend(int what, Object obj);

    boolean onError(int what, int extra);

    void onEnd(boolean adEnd, int errorCode);

    void onForceEndAction();

    void onGoBackOrForground(boolean isForeground);
}
