/*
 * Keeps a set of mutable view and gesture flags with defaults, and answers the other
 * IVideoUpdateStrategy queries with fixed true values or the NORMAL volume icon. Setters change
 * single flags, and reset puts every flag back to its default.
 */
package com.baidu.searchbox.video.videoplayer.ui;

/**
 * 业务方没有指定的视图显示模式时候使用的默认显示模式
 */
public class VideoDefaultStrategy implements IVideoUpdateStrategy {
    /**
     * These initial values must stay equal to the ones reset assigns, since both define the
     * defaults.
     */
    private boolean mEnableTouchEvent = true;
    private boolean mShowEndPanel = true;
    private boolean mEnableFSCProgressGesture = true;
    private boolean mEnableHSCProgressGesture = false;
    private boolean mEnablePageGesture = false;
    private boolean mShowProgressBar = true;
    private boolean mShowFullScreenBtn = true;
    private boolean mShowThumbSeekBar = true;
    private boolean mEnableGestureHandleTouchEvent = true;

    /**
     * One shared instance: a setter called on it affects every caller using DEFAULT_STRATEGY until
     * reset is called.
     */
    public static final VideoDefaultStrategy DEFAULT_STRATEGY = new VideoDefaultStrategy();

    public void reset() {
        mEnableTouchEvent = true;
        mShowEndPanel = true;
        mEnableFSCProgressGesture = true;
        mEnableHSCProgressGesture = false;
        mEnablePageGesture = false;
        mShowFullScreenBtn = true;
        mShowProgressBar = true;
        mShowThumbSeekBar = true;
        mEnableGestureHandleTouchEvent = true;
    }

    @Override
    public boolean enablePageGesture() {
        return mEnablePageGesture;
    }

    @Override
    public boolean enableHSCProgressGesture() {
        return mEnableHSCProgressGesture;
    }

    @Override
    public boolean enableFSCProgressGesture() {
        return mEnableFSCProgressGesture;
    }

    @Override
    public boolean isEnableRootTouchEvent() {
        return mEnableTouchEvent;
    }

    @Override
    public boolean isShowPlayEndPanel() {
        return mShowEndPanel;
    }

    @Override
    public boolean isShowProgress() {
        return mShowProgressBar;
    }

    @Override
    public boolean isShowThumbSeekBar() {
        return mShowThumbSeekBar;
    }

    @Override
    public boolean isShowFullScreenButton() {
        return mShowFullScreenBtn;
    }

    public void setPageGesture(boolean pageGesture) {
        mEnablePageGesture = pageGesture;
    }

    /**
     * Sets the HSC and FSC progress-gesture flags to the same value; by default they differ (HSC
     * false, FSC true), and only reset brings that split back.
     */
    public void setProgressGesture(boolean bool) {
        mEnableHSCProgressGesture = bool;
        mEnableFSCProgressGesture = bool;
    }

    @Override
    public VolumeIconState getVolumeIconState() {
        return VolumeIconState.NORMAL;
    }

    public void setEnableTouchEvent(boolean enableTouchEvent) {
        mEnableTouchEvent = enableTouchEvent;
    }

    public void setShowEndPanel(boolean showEndPanel) {
        mShowEndPanel = showEndPanel;
    }

    public void setShowProgressBar(boolean showProgress) {
        mShowProgressBar = showProgress;
    }

    public void setShowFullScreenBtn(boolean show) {
        mShowFullScreenBtn = show;
    }

    /**
     * Backs isShowThumbSeekBar.
     */
    public void setShowThumbProgressBar(boolean show) {
        mShowThumbSeekBar = show;
    }

    @Override
    public boolean isUpdataMuteMode() {
        return true;
    }

    /**
     * Backs enableGestureHandleTouchEvent.
     */
    public void setEnableGestureHandleTouchEvent(boolean enable) {
        mEnableGestureHandleTouchEvent = enable;
    }

    @Override
    public boolean enableGestureHandleTouchEvent() {
        return mEnableGestureHandleTouchEvent;
    }

    /**
     * From here to the end, each query returns true and has no setter, so it can't be switched off
     * on this class.
     */
    @Override
    public boolean showControlView() {
        return true;
    }

    @Override
    public boolean canExecuteAutoLoop() {
        return true;
    }

    @Override
    public boolean isShowBackgroundView() {
        return true;
    }

    @Override
    public boolean isShowNetErrorToast() {
        return true;
    }

    @Override
    public boolean isShowLoading() {
        return true;
    }

    @Override
    public boolean isNeedShowNetErrorPanel() {
        return true;
    }

    @Override
    public boolean isNetErrorClickable() {
        return true;
    }

    @Override
    public boolean isPlayErrorClickable() {
        return true;
    }
}
