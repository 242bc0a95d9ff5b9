/*
 * Hosts a video player as one FrameLayout with four stacked layers, bottom to top: a play view
 * holding the video surface, the danmaku (barrage) wrapper, a full-screen control overlay and a
 * half-screen control overlay. Calls from the player controller go either to both overlay
 * implementations or only to the one matching the current play mode (half or full), and live mode
 * hides both overlays. Night-mode events are subscribed at construction and pushed down to every
 * descendant that listens for them. Control-visibility callbacks are registered only while the
 * window is visible. Overlays can be rebuilt for a new player type through onConfigRootView, and
 * static flags hold button-hiding settings shared by all instances.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.skin.NightModeHelper;
import com.baidu.searchbox.skin.callback.NightModeChangeListener;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageController;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.interfaces.IFullUpdateView;
import com.baidu.searchbox.video.videoplayer.interfaces.IUpdateView;
import com.baidu.searchbox.video.videoplayer.interfaces.SimpleFullView;
import com.baidu.searchbox.video.videoplayer.interfaces.SimpleHalfView;
import com.baidu.searchbox.video.videoplayer.player.BVideoSurfacePlayer;
import com.baidu.searchbox.video.videoplayer.ui.IVOnControlVisibilityChangedListener;
import com.baidu.searchbox.video.videoplayer.ui.IVPlayerNightModeChangedListener;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.ui.IVideoViewStrategy;
import com.baidu.searchbox.video.videoplayer.ui.VideoDefaultStrategy;
import com.baidu.searchbox.video.videoplayer.ui.VideoPlayerUIFactory;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.AdPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;

public class BdVideoRootView extends FrameLayout implements NightModeChangeListener, IVideoViewStrategy, IVOnControlVisibilityChangedListener {
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;
    public static String TAG = "BdVideoRootView";
    /**
     * Converted from 42 dp to pixels once at class load with the application context, so on a
     * 3.0-density screen it is about 126 px.
     */
    public final static int VIDEO_SEEKBAR_MARGIN_LEFT = DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), 42);
    private VideoControl mControl;
    private BdVideoPlayView mPlayView;
    private IUpdateView mHalfViewImpl;
    private IFullUpdateView mFullViewImpl;
    private View mHalfView;
    private View mFullView;
    private BarrageController mBarrageController;
    /**
     * These static flags are shared by every instance and are read and written only through the
     * static accessors at the end of the class.
     */
    private static boolean sHideSwanAppPlayBtn = false;
    private static boolean sHideSwanAppCenterPlayBtn = false;
    private static boolean sHideSwanAppMuteBtn;
    /**
     * Null means no custom strategy, in which case getVideoUpdateStrategy falls back to the
     * default strategy and canExecuteAutoLoop allows looping.
     */
    private IVideoUpdateStrategy mVideoUpdateStrategy;

    /**
     * The barrage controller must exist before init runs, because init adds its danmaku wrapper as
     * a child.
     */
    public BdVideoRootView(Context context, VideoControl control) {
        super(context);
        mControl = control;
        mBarrageController = new BarrageController(context);
        init(context);
    }

    private IVideoUpdateStrategy getVideoUpdateStrategy() {
        return mVideoUpdateStrategy == null ? VideoDefaultStrategy.DEFAULT_STRATEGY : mVideoUpdateStrategy;
    }

    /**
     * Children are added in drawing order, since later FrameLayout children draw on top: video,
     * danmaku, full overlay, then half overlay. Both overlays start as simple views built on the
     * application context until configSubview replaces them. The night-mode subscription made here
     * is undone by unsubscribeNightModeChangeEvent.
     */
    public void init(Context context) {
        FrameLayout.LayoutParams fullLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayView = new BdVideoPlayView(context, mControl);
        addView(mPlayView, fullLp);
        FrameLayout.LayoutParams forDanmuLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mBarrageController.getDanmakuViewWrapper(), forDanmuLp);

        IFullUpdateView fullView = new SimpleFullView(AppRuntime.getAppContext());
        View theFullView = fullView.getView();
        mFullViewImpl = fullView;
        mFullView = theFullView;
        addView(mFullView, fullLp);
        IUpdateView view = new SimpleHalfView(AppRuntime.getAppContext());
        View updateView = view.getView();
        mHalfView = updateView;
        mHalfViewImpl = view;
        addView(mHalfView, fullLp);

        NightModeHelper.subscribeNightModeChangeEvent(this, this);
    }

    /**
     * Returns early when the type is null or already equals the current VControl type, so repeated
     * calls do not rebuild the overlays. Each old overlay is removed before its field is
     * overwritten, and the new one is appended, which keeps one full and one half overlay with the
     * half overlay on top.
     */
    private void configSubview(AbsVPlayer.VPType type) {
        if (type == null || type == VControl.getControl().getVtype()) {
            return;
        }
        FrameLayout.LayoutParams fullLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // replace full view
        IFullUpdateView fullView = VideoPlayerUIFactory.getFullView(type, mControl);
        View theFullView = fullView.getView();
        BdViewOpUtils.removeView(mFullView);
        mFullViewImpl = fullView;
        mFullView = theFullView;
        addView(mFullView, fullLp);
        // replace half view
        IUpdateView halfView = VideoPlayerUIFactory.getHalfView(type, mControl);
        View halfUpdateView = halfView.getView();
        BdViewOpUtils.removeView(mHalfView);
        mHalfView = halfUpdateView;
        mHalfViewImpl = halfView;
        addView(mHalfView, fullLp);
    }

    @Override
    public void detachViewFromParent(View child) {
        BdVideoLog.d(TAG, "detachViewFromParent");
        super.detachViewFromParent(child);
    }

    @Override
    public void requestLayout() {
        BdVideoLog.d(TAG, "requestLayout");
        super.requestLayout();
    }

    /**
     * True when no strategy is set; otherwise the strategy decides.
     */
    public boolean canExecuteAutoLoop() {
        return mVideoUpdateStrategy == null || mVideoUpdateStrategy.canExecuteAutoLoop();
    }

    /**
     * Compares by identity against the direct children of the play view only; nested descendants
     * are not searched.
     */
    public boolean hasSameVideoView(View videoView) {
        if (mPlayView == null) {
            return false;
        }

        int count = mPlayView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (videoView == mPlayView.getChildAt(i)) {
                BdVideoLog.d(TAG, "hasSameVideoView");
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if the view is already hosted. Otherwise it clears every child of the play
     * view, so at most one attached video view is kept, then clears the new view's background and
     * adds it to fill the play view.
     */
    public void attachBVideoView(View videoView) {
        if (mPlayView == null || hasSameVideoView(videoView)) {
            return;
        }

        FrameLayout.LayoutParams fullLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BdViewOpUtils.removeChilds(mPlayView);
        videoView.setBackground(null);
        mPlayView.addView(videoView, fullLp);
    }

    public IUpdateView getHalfViewImpl() {
        return mHalfViewImpl;
    }

    @NonNull
    public IFullUpdateView getFullViewImpl() {
        return mFullViewImpl;
    }

    public View getFullView() {
        return mFullView;
    }

    public View getHalfView() {
        return mHalfView;
    }

    public BarrageController getBarrageController() {
        return mBarrageController;
    }

    @Override
    public void setVideoUpdateStrategy(IVideoUpdateStrategy strategy) {
        this.mVideoUpdateStrategy = strategy;
    }

    /**
     * Calls both overlays without null checks; both fields are set by init in the constructor.
     */
    public void syncView(String title) {
        mHalfViewImpl.syncView(title);
        mFullViewImpl.syncView(title);
    }

    /**
     * The button is enabled only when a barrage exists and the half-screen view supports danmaku.
     * The on state comes from the global barrage setting alone, so the button can be disabled
     * while still showing as on.
     */
    private void updateHalfDanmuBtnStatus() {
        boolean enabledBtn = BarrageViewController.hasBarrage() && getBarrageController().isSupportHalfDanmu();//半屏支持弹幕显示
        boolean isOn = BarrageViewController.isBarrageOn();
        getHalfViewImpl().updateDanmuBtnState(enabledBtn, isOn);
    }

    /**
     * Updates the specific full-screen buttons and the half danmaku button first, then lets each
     * overlay run its own general refresh.
     */
    public void refreshViewStatus() {
        mFullViewImpl.updateTitleBarShareVisibility();
        mFullViewImpl.updateBarrageBtnVisibility();
        updateHalfDanmuBtnStatus();
        mFullViewImpl.refreshViewStatus();
        mHalfViewImpl.refreshViewStatus();
    }

    /**
     * Only while the player is preparing or in the PREPARED_CACHE state, it resends the current
     * state and buffered percent to the overlay of the current mode before the normal
     * configuration handling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BdVideoLog.d(TAG, "onConfig " + newConfig.orientation);

        PlayerStatusEnum.PlayerCond playerCond = VControl.getControl().getVideoPlayer().getCond();
        if (playerCond == PlayerStatusEnum.PlayerCond.PREPARED_CACHE ||
                playerCond == PlayerStatusEnum.PlayerCond.PREPARING) {
            updateView(VControl.getControl().getPlayMode(), playerCond,
                    VControl.getControl().getVideoPlayer().getPercent());
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Live mode returns without changes, and any mode other than half or full also changes
     * nothing.
     */
    public void updateView(AbsVPlayer.PlayMode playMode, PlayerStatusEnum.PlayerCond cond, int percent) {
        if (playMode == AbsVPlayer.PlayMode.LIVE_MODE) {
            return;
        }

        if (playMode == AbsVPlayer.PlayMode.HALF_MODE) {
            mHalfViewImpl.updateView(cond, percent);
        } else if (playMode == AbsVPlayer.PlayMode.FULL_MODE) {
            mFullViewImpl.updateView(cond, percent);
        }
    }

    /**
     * Always sends a percent of 0 with the player's current state.
     */
    public void updateView() {
        updateView(VControl.getControl().getPlayMode(), VControl.getControl().getVideoPlayer().getCond(), 0);
    }

    /**
     * Reads the mode from mControl rather than VControl. Modes other than half and full, such as
     * live, change nothing.
     */
    public void switchContinuePlay(boolean isPlay) {
        if (isPlay) {
            if (AbsVPlayer.PlayMode.HALF_MODE.equals(mControl.getPlayMode())) {
                getHalfViewImpl().resumeContinuePlay();
            } else if (AbsVPlayer.PlayMode.FULL_MODE.equals(mControl.getPlayMode())) {
                getFullViewImpl().resumeContinuePlay();
            }
        } else {
            if (AbsVPlayer.PlayMode.HALF_MODE.equals(mControl.getPlayMode())) {
                getHalfViewImpl().stopContinuePlay();
            } else if (AbsVPlayer.PlayMode.FULL_MODE.equals(mControl.getPlayMode())) {
                getFullViewImpl().stopContinuePlay();
            }
        }
    }

    /**
     * Half and full modes toggle the two overlays through their implementations and then apply the
     * danmaku rule for that mode. Live mode sets both overlay views to GONE directly and leaves
     * the barrage untouched.
     */
    public void switchView(AbsVPlayer.PlayMode pm) {
        if (pm == AbsVPlayer.PlayMode.HALF_MODE) {
            mHalfViewImpl.switchView(true);
            mFullViewImpl.switchView(false);
            updateDanmuVisibleByMode(pm);
        } else if (pm == AbsVPlayer.PlayMode.FULL_MODE) {
            mHalfViewImpl.switchView(false);
            mFullViewImpl.switchView(true);
            updateDanmuVisibleByMode(pm);
        } else if (pm == AbsVPlayer.PlayMode.LIVE_MODE) {
            mHalfView.setVisibility(GONE);
            mFullView.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the play view lazily if it is null, using the current activity from VContext. Added
     * without layout params, FrameLayout gives it MATCH_PARENT in both directions, and it is
     * appended last, so it then sits above the other children.
     */
    public BdVideoPlayView getPlayView() {
        if (mPlayView == null) {
            mPlayView = new BdVideoPlayView(VContext.getInstance().getCurActivity(), mControl);
            addView(mPlayView);
        }

        return mPlayView;
    }

    public void updateVideoMuteImg() {
        if (mHalfViewImpl != null) {
            mHalfViewImpl.updateVideoMuteImg();
        }
        if (mFullViewImpl != null) {
            mFullViewImpl.updateVideoMuteImg();
        }
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        this.onVPlayerNightModeChanged(this, isNightMode);
    }

    /**
     * Walks depth first over all descendants of root, but not root itself. A child that is both a
     * listener and a ViewGroup is notified first, and then its own children are visited.
     */
    private void onVPlayerNightModeChanged(ViewGroup root, boolean isNightMode) {
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof IVPlayerNightModeChangedListener) {
                ((IVPlayerNightModeChangedListener) child).onVPlayerNightModeChanged(isNightMode);
            }
            if (child instanceof ViewGroup) {
                this.onVPlayerNightModeChanged((ViewGroup) child, isNightMode);
            }
        }
    }

    public void setAdViewVisibility(int visibility) {
        if (mHalfViewImpl != null) {
            mHalfViewImpl.setAdViewVisibility(visibility);
        }
        if (mFullViewImpl != null) {
            mFullViewImpl.setAdViewVisibility(visibility);
        }
    }

    /**
     * Hides the posters on both overlays, then sets both ad views to GONE through
     * setAdViewVisibility.
     */
    public void hidePosterAndADView() {
        if (mHalfViewImpl != null) {
            mHalfViewImpl.hidePoster();
        }
        if (mFullViewImpl != null) {
            mFullViewImpl.hidePoster();
        }
        setAdViewVisibility(GONE);
    }

    /**
     * Returns null for any mode other than half or full, or when the matching overlay is missing.
     */
    @Nullable
    public FrameLayout getADLayout(AbsVPlayer.PlayMode playMode) {
        if (AbsVPlayer.PlayMode.HALF_MODE.equals(playMode) && mHalfViewImpl != null) {
            return mHalfViewImpl.getADLayout();
        }
        if (AbsVPlayer.PlayMode.FULL_MODE.equals(playMode) && mFullViewImpl != null) {
            return mFullViewImpl.getADLayout();
        }
        return null;
    }

    /**
     * 移除半屏和全屏的广告布局内所有child布局
     */
    public void removeADViews() {
        // Empties the contents of each ad layout but keeps the layouts themselves attached.
        if (mHalfViewImpl != null && mHalfViewImpl.getADLayout() != null) {
            mHalfViewImpl.getADLayout().removeAllViews();
        }
        if (mFullViewImpl != null && mFullViewImpl.getADLayout() != null) {
            mFullViewImpl.getADLayout().removeAllViews();
        }
    }

    /**
     * Does nothing unless a barrage exists. In half mode, danmaku is forced off when the
     * controller does not support half-screen danmaku; otherwise it follows the global on/off
     * setting. Full mode always follows the global setting.
     */
    public void updateDanmuVisibleByMode(AbsVPlayer.PlayMode playMode) {
        if (BarrageViewController.hasBarrage()) {
            if (AbsVPlayer.PlayMode.HALF_MODE == playMode) {
                if (!mBarrageController.isSupportHalfDanmu()) {
                    mBarrageController.switchBarrage(false);
                } else {
                    mBarrageController.switchBarrage(BarrageViewController.isBarrageOn());
                }
            } else if (AbsVPlayer.PlayMode.FULL_MODE == playMode) {
                mBarrageController.switchBarrage(BarrageViewController.isBarrageOn());
            }
        }
    }

    /**
     * The same visibility value drives the half overlay's loading indicator and the full overlay's
     * rotate-cache indicator.
     */
    public void setRotateCacheVisiable(int visiable) {
        if (mHalfViewImpl != null) {
            mHalfViewImpl.setLoadingVisible(visiable);
        }
        if (mFullViewImpl != null) {
            mFullViewImpl.setRotateCacheVisiable(visiable);
        }
    }

    /**
     * The listener returns true for every event, so touches are consumed before this view's
     * onTouchEvent runs.
     */
    public void disableTouchEvent() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Registers for control-visibility callbacks only while the window is VISIBLE and unregisters
     * on INVISIBLE or GONE, so onPanelVisibilityChanged arrives only while this view's window is
     * shown.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        BdVideoLog.d(TAG, "visibility " + visibility);
        if (visibility == VISIBLE) {
            InvokerVPlayerCb.registIVOnControlVisibilityChangedListener(this);
        } else {
            InvokerVPlayerCb.unRegistIVOnControlVisibilityChangedListener(this);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * This can fire for a change on an ancestor, which is passed as changedView. On INVISIBLE an
     * ad player is left running. Otherwise, offline playback is paused. GONE is not handled here.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        BdVideoLog.d(TAG, "visibility " + visibility);
        if (visibility == INVISIBLE) {
            if (VControl.getVPlayer() instanceof AdPlayer) {
                super.onVisibilityChanged(changedView, visibility);
                return;
            } else if (VControl.getVPlayer().isOffline()) {
                VControl.getControl().pause();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        BdVideoLog.d(TAG, "visibility" + " " + visibility);
        super.setVisibility(visibility);
    }

    public void stopAdCountDown() {
        if (mHalfViewImpl != null) {
            mHalfViewImpl.stopAdCountDown();
        }
        if (mFullViewImpl != null) {
            mFullViewImpl.stopAdCountDown();
        }
    }

    public void startAdCountDown() {
        if (mHalfViewImpl != null) {
            mHalfViewImpl.startAdCountDown();
        }
        if (mFullViewImpl != null) {
            mFullViewImpl.startAdCountDown();
        }
    }

    public void unsubscribeNightModeChangeEvent() {
        NightModeHelper.unsubscribeNightModeChangedEvent(this);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * When the current player is a BVideoSurfacePlayer, it returns false without consuming the
     * event, so the touch goes back up to the parent. Any other player gets normal FrameLayout
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BdVideoLog.d(TAG, "ontouchevent");
        if (!(VControl.getVideoPlayer() instanceof BVideoSurfacePlayer)) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Public entry to configSubview, so the same-type and null checks apply here too.
     */
    public void    onConfigRootView(AbsVPlayer.VPType vPType) {
        configSubview(vPType);
    }

    /**
     * Passes the control panel's visibility to the animation log of both overlays.
     */
    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        mHalfViewImpl.setAnimLogVisible(visible);
        mFullViewImpl.setAnimLogVisible(visible);
    }

    public static boolean isHideSwanAppPlayBtn() {
        return sHideSwanAppPlayBtn;
    }

    public static void setHideSwanAppPlayBtn(boolean hideSwanAppPlayBtn) {
        sHideSwanAppPlayBtn = hideSwanAppPlayBtn;
    }

    public static boolean isHideCenterPlayBtn() {
        return sHideSwanAppCenterPlayBtn;
    }

    /**
     * Despite the parameter name, this writes the center play button flag read by
     * isHideCenterPlayBtn.
     */
    public static void setHideCenterPlayBtn(boolean hideSwanAppPlayBtn) {
        sHideSwanAppCenterPlayBtn = hideSwanAppPlayBtn;
    }

    public static boolean isHideSwanAppMuteBtn() {
        return sHideSwanAppMuteBtn;
    }

    public static void setHideSwanAppMuteBtn(boolean hideSwanAppMuteBtn) {
        sHideSwanAppMuteBtn = hideSwanAppMuteBtn;
    }
}
