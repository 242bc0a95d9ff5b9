/*
 * Lists the yes-or-no questions the player's views ask a business about gestures, panels, progress
 * bars, buttons, toasts, loading and auto loop. getVolumeIconState is the one exception: it
 * returns one of three volume icon modes. Each business supplies an implementation that gives its
 * own answers.
 */
package com.baidu.searchbox.video.videoplayer.ui;

/**
 * What a business asks of the player's views: which gestures, panels, bars and toasts show
 * (VideoDefaultStrategy, VideoMiniStrategy).
 */
public interface IVideoUpdateStrategy {
    /**
     * The three modes returned by getVolumeIconState.
     */
    enum VolumeIconState {
        NORMAL, ALWAYS_SHOW, FORCE_CLOSE
    }

    void reset();

    boolean enablePageGesture();

    boolean enableHSCProgressGesture();

    boolean enableFSCProgressGesture();

    boolean isEnableRootTouchEvent();

    boolean isShowPlayEndPanel();

    boolean isShowProgress();

    boolean isShowThumbSeekBar();

    boolean isShowFullScreenButton();

    VolumeIconState getVolumeIconState();

    boolean isUpdataMuteMode();

    boolean enableGestureHandleTouchEvent();

    boolean showControlView();

    boolean canExecuteAutoLoop();

    boolean isShowBackgroundView();

    boolean isShowNetErrorToast();

    boolean isShowLoading();

    boolean isNeedShowNetErrorPanel();

    boolean isNetErrorClickable();

    boolean isPlayErrorClickable();
}
