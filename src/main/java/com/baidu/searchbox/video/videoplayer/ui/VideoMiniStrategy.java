/*
 * Answers IVideoUpdateStrategy for a minimal player view. Gestures, progress, the end panel, the
 * control view, the background, the error toast and error clicks are all off, while gesture touch
 * handling, auto loop and the net-error panel stay on. Only the loading indicator varies,
 * following mIsFirstLoading.
 */
package com.baidu.searchbox.video.videoplayer.ui;

public class VideoMiniStrategy implements IVideoUpdateStrategy {
    /**
     * Returned by isShowLoading; it starts true and changes only through setIsFirstLoading.
     */
    private boolean mIsFirstLoading = true;

    /**
     * Shared instance, so setIsFirstLoading on it is seen by every user of DEFAULT_STRATEGY.
     */
    public static final VideoMiniStrategy DEFAULT_STRATEGY = new VideoMiniStrategy();

    /**
     * Empty, so a reset leaves mIsFirstLoading as it was.
     */
    @Override
    public void reset() {
    }

    @Override
    public boolean enablePageGesture() {
        return false;
    }

    @Override
    public boolean enableFSCProgressGesture() {
        return false;
    }

    @Override
    public boolean enableHSCProgressGesture() {
        return false;
    }

    @Override
    public boolean isEnableRootTouchEvent() {
        return false;
    }

    @Override
    public boolean isShowPlayEndPanel() {
        return false;
    }

    @Override
    public boolean isUpdataMuteMode() {
        return false;
    }

    @Override
    public boolean isShowProgress() {
        return false;
    }

    @Override
    public boolean isShowThumbSeekBar() {
        return false;
    }

    @Override
    public boolean isShowFullScreenButton() {
        return false;
    }

    @Override
    public VolumeIconState getVolumeIconState() {
        return VolumeIconState.NORMAL;
    }

    @Override
    public boolean enableGestureHandleTouchEvent() {
        return true;
    }

    @Override
    public boolean showControlView() {
        return false;
    }

    @Override
    public boolean canExecuteAutoLoop() {
        return true;
    }

    @Override
    public boolean isShowBackgroundView() {
        return false;
    }

    @Override
    public boolean isShowNetErrorToast() {
        return false;
    }

    @Override
    public boolean isShowLoading() {
        return mIsFirstLoading;
    }

    /**
     * The net-error panel is shown, but isNetErrorClickable returns false, so it does not respond
     * to taps.
     */
    @Override
    public boolean isNeedShowNetErrorPanel() {
        return true;
    }

    @Override
    public boolean isNetErrorClickable() {
        return false;
    }

    @Override
    public boolean isPlayErrorClickable() {
        return false;
    }

    public void setIsFirstLoading(boolean firstLoading) {
        mIsFirstLoading = firstLoading;
    }
}
