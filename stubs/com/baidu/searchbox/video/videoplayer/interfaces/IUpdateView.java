// Stand-in for the old video player's view contract (com.baidu.searchbox.video.videoplayer.interfaces): what the
// shared control (BdVideoRootView, VPlayer) asks of the half-screen view (BdEmbeddedMainView, SimpleHalfView).
package com.baidu.searchbox.video.videoplayer.interfaces;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

/**
 * Contract with no behaviour of its own, through which the shared control drives the half-screen
 * view; SimpleFullView takes it on through IFullUpdateView.
 */
public interface IUpdateView {
    View getView();

    View getControlPannelView();

    FrameLayout getADLayout();

    boolean touchEvent(MotionEvent event);

    void updateView(PlayerStatusEnum.PlayerCond cond, int position);

    void syncView(String action);

    void switchView(boolean isHalf);

    void refreshViewStatus();

    void initializeDefaultViewsStatus();

    void setVideoUpdateStrategy(IVideoUpdateStrategy strategy);

    void showNetTips(VPlayer.NetTipConfirm confirm);

    void removeNetTips();

    void showPoster();

    void hidePoster();

    void removePoster();

    boolean isPosterVisible();

    void showAD();

    void doAdBack();

    void setAdViewVisibility(int visibility);

    void startAdCountDown();

    void stopAdCountDown();

    void setLoadingVisible(int visibility);

    void setPlayBtnVisible(boolean visible);

    void hidePlayBtn();

    void setAnimLogVisible(boolean visible);

    void setThumbSeekBarVisibility(boolean visible);

    void updateSeekBarVisibility(boolean visible);

    void updateExpandBtnVisibility(boolean visible);

    void updateDanmuBtnState(boolean first, boolean second);

    void updatePlayBtnState();

    void updateCenterPlayBtnState();

    void updateMuteBtnState();

    void updateVideoMute();

    void updateVideoMuteImg();

    void hideMuteBtn();

    void controlMuteViewStatus(boolean visible);

    void forceHidePlayEndUI();

    void resumeContinuePlay();

    void stopContinuePlay();
}
