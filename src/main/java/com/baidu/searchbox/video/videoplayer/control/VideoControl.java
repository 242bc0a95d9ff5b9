/*
 * Coordinates a video player's control layer: it keeps the current play mode, moves one shared
 * BdVideoRootView between the player holder and the activity's decor view, and forwards playback
 * events from the BVideoPlayer to that root view and its barrage controller. Mode changes run from
 * updatePlayMode through checkPlayMode and switchMode into enterPlayMode, which re-parents the
 * root view, adjusts orientation and keep-screen-on, posts a VideoEvent and records the previous
 * mode. An inner OrientationEventListener watches the device angle and calls updatePlayMode when
 * the device is turned between portrait and landscape. Broadcast receivers, the phone-state
 * handler and push events are registered together in registerReceivers and released together in
 * stop. setVPlayer and setVideoPlayer need to be called before most playback and mode methods,
 * several of which use those players without a null check.
 */
package com.baidu.searchbox.video.videoplayer.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.ScreenBrightUtils;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.constants.PlayerStatusEnum.PlayerCond;
import com.baidu.searchbox.player.constants.PlayerStatusEnum.PlayerStatus;
import com.baidu.searchbox.player.helper.PlayerStatusSycManager;
import com.baidu.searchbox.video.plugin.videoplayer.BdVideoPlayerManager;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.BdVideoPhoneStateHandler;
import com.baidu.searchbox.video.videoplayer.BdVideoPlayerProxy;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.ILocalVideoEndListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController.BarrageOperation;
import com.baidu.searchbox.video.videoplayer.event.VideoEvent;
import com.baidu.searchbox.video.videoplayer.interfaces.IControl;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerCallback;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerSettings;
import com.baidu.searchbox.video.videoplayer.player.BVideoPlayer;
import com.baidu.searchbox.video.videoplayer.receiver.BdVideoReceiver;
import com.baidu.searchbox.video.videoplayer.settings.VideoControlSettings;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoRootView;
import com.baidu.searchbox.video.videoplayer.utils.BdCyberUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoSystem;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;
import com.baidu.searchbox.video.videoplayer.utils.VideoPerfUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer.PlayMode;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer.SyncViewAction;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer.VPType;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer.NetTipConfirm;
import com.baidu.searchbox.videoplayer.old.R;

/**
 * Extends AbsVideoControl, from which it takes the mPlayMode and mVPlayer fields it reads and
 * writes, and answers the IControl playback callbacks by updating the root view.
 */
public class VideoControl extends AbsVideoControl implements IControl {

    /**
     * Action string registered in initReceivers next to the standard system actions, so the
     * receiver also hears volume changes.
     */
    public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Hook for an outside owner to perform the switch itself: enterPlayMode calls switchToFull or
     * switchToHalf and does its own re-parenting only when no hook is set or the hook returns
     * false.
     */
    public interface ISwitchMode {
        boolean switchToFull();

        boolean switchToHalf();
    }

    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    private String TAG = "VideoControl@";

    private BVideoPlayer mVideoPlayer;

    private BdVideoRootView mRootView = null;

    private BdVideoPlayerProxy mPlayerProxy;

    /**
     * Orientation passed to BdVideoSystem.requestPortrait in switchMode and, for RN players, in
     * enterPlayMode.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private BroadcastReceiver mReceiver;

    private ILocalVideoEndListener mVideoEndListener;

    /**
     * Full-screen brightness chosen by the user, set only through setBrightness; -1 means no user
     * value, so brightnessRecover then leaves the brightness alone on entering full screen.
     */
    private int mBrightness = -1;

    /**
     * Mode before the last enterPlayMode; updatePlayMode falls back to it when half screen cannot
     * be shown, and the orientation helper returns to it when the device is turned back to
     * portrait.
     */
    private PlayMode mPrevMode = PlayMode.HALF_MODE;

    /**
     * When true, keyBack refuses to leave full screen and onOrientationChanged ignores every
     * rotation; adaptPlayMode and getPlayModeCheck clear it whenever the root view is found off
     * the decor.
     */
    private boolean mIsScreenLock = false;

    /**
     * When true, a rotation reading in full screen switches the orientation listener off instead
     * of changing the landscape side.
     */
    private boolean mIsOrientationLock = false;

    /**
     * Whether the orientation helper is currently enabled; isReverseLandscape trusts the last
     * angle only while this is true.
     */
    private boolean mIsEnableOrientation;

    private boolean mAutoRefesh = true;

    private boolean mIsVideoForceMuteMode = false;

    private boolean mMuteMode = false;

    private VideoControlSettings mSettings;

    /**
     * Player type copied from the VPlayer in setVPlayer; null once the VPlayer is cleared.
     */
    private AbsVPlayer.VPType mVtype;

    private BdVideoPhoneStateHandler mPhoneStateHandler;

    /**
     * Created lazily by enableOrientationEventHelper and reused; disabling it does not release it.
     */
    private OrientationEventHelper mOrientationEventHelper;

    private ISwitchMode mSwitchListener;

    /**
     * Initialises the playback library and builds the root view once against the application
     * context; the same root view is later moved between the player holder and the decor.
     */
    public VideoControl() {
        BdCyberUtils.initCyber();
        mSettings = new VideoControlSettings();
        mRootView = new BdVideoRootView(VContext.getInstance().getAppContext(), this);
    }

    /**
     * Only a switch into half mode can pause here: playback stops when the holder is no longer
     * valid or the player is not a half-screen kind. Other modes are left untouched.
     */
    private void checkPlayMode(PlayMode mode) {
        if (mode == PlayMode.HALF_MODE) {
            if (isPlaying()) {
                if (!mVPlayer.isHolderValid() || mVPlayer.isNotHalf()) {
                    pauseInside();
                }
            }
        }
    }

    /**
     * Walks the decor's children from last to first so removing one does not shift the index of
     * those not yet visited; every BdVideoRootView found is removed, and the result is true if at
     * least one was.
     */
    private static boolean clearViewOnDecor(Activity activity) {
        boolean success = false;
        ViewGroup decor = BdViewOpUtils.getDecorView(activity);
        if (decor != null) {
            for (int i = decor.getChildCount() - 1; i >= 0; i--) {
                View child = decor.getChildAt(i);
                if (child instanceof BdVideoRootView) {
                    decor.removeView(child);
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Ignores a null series or one with no selected video; otherwise hands both the selected video
     * and its series to InvokerCallback.
     */
    private void downloadVideo(BdVideoSeries series) {
        if (series != null && series.getSelectedVideo() != null) {
            InvokerCallback.onDownloadVideo(series.getSelectedVideo(), series);
        }
    }

    /**
     * Creates and starts the phone-state listener only once; uninitPhoneStateHandler resets it to
     * null so a later call can create a new one.
     */
    private void initPhoneStateHandler() {
        if (mPhoneStateHandler == null) {
            mPhoneStateHandler = new BdVideoPhoneStateHandler(VContext.getInstance().getAppContext());
            mPhoneStateHandler.listenPhoneState();
        }
    }

    /**
     * Reads the last sensor angle kept by the helper; while the helper is absent or disabled the
     * answer is false, so full screen then requests normal landscape.
     */
    private boolean isReverseLandscape() {
        boolean isReverseLandscape = false;
        if (mOrientationEventHelper != null && mIsEnableOrientation) {
            isReverseLandscape = mOrientationEventHelper.isReverseLandscape(mOrientationEventHelper
                    .getLastOrientation());
        }

        return isReverseLandscape;
    }

    /**
     * True only for an offline player whose type reports the origin from_third; enterPlayMode
     * finishes the current activity for such a player when its holder is invalid.
     */
    private boolean isThirdOfflinePlayer() {
        if (mVPlayer != null) {
            VPType vpType = mVPlayer.mVPType;
            if (vpType == VPType.VP_OFFLINE && "from_third".equals(vpType.getFrom())) {
                return true;
            }
        }
        return false;
    }

    /**
     * In half screen the tip is shown without pausing and both its display and its click are
     * logged; in full screen it is shown, after pausing, only when playing without Wi-Fi is not
     * allowed, and otherwise nothing happens. Confirming calls doPlay on whatever VPlayer is set
     * at click time.
     */
    private void showNetTips() {
        if (isHalfScreen()) {
            VideoPerfUtil.resetFlow();
            mRootView.getHalfViewImpl().showNetTips(new NetTipConfirm() {

                @Override
                public void confirmPlay() {
                    if (mVPlayer != null) {
                        mVPlayer.doPlay();
                    }
                    BdVideoUBC.netTips("tips_clk", 0);
                }
            });
            BdVideoUBC.netTips("tips_show", 0);
        } else if (!VideoPlayerRuntime.getVideoPlayerContext().canPlayWithoutWifi()) {
            pause();
            VideoPerfUtil.resetFlow();
            mRootView.getFullViewImpl().showNetTips(new NetTipConfirm() {

                @Override
                public void confirmPlay() {
                    if (mVPlayer != null) {
                        mVPlayer.doPlay();
                    }
                }
            });
        }
    }

    private void uninitPhoneStateHandler() {
        if (mPhoneStateHandler != null) {
            mPhoneStateHandler.cancelListenPhoneState();
            mPhoneStateHandler = null;
        }
    }

    /**
     * 检查播放模式：播放视图挂在Decor上为全屏，否则以初始播放模式为准，没有初始模式则为半屏
     */
    public PlayMode adaptPlayMode() {
        if (BdViewOpUtils.isAttachDecor(VContext.getInstance().getCurActivity(), mRootView)
                && !VContext.getInstance().isCurActivityDestroy()) {
            VControl.getControl().setPlayMode(PlayMode.FULL_MODE);
            enableOrientationEventHelper();
        } else {
            setScreenLock(false); // 横屏锁定要退出
            if (mVPlayer.getInitMode() != null) {
                VControl.getControl().setPlayMode(mVPlayer.getInitMode());
            } else {
                VControl.getControl().setPlayMode(PlayMode.HALF_MODE);
            }
            // Takes the root view off whatever parent holds it, since outside full mode it must
            // not stay on the decor.
            BdViewOpUtils.removeView(mRootView);
        }
        return getPlayMode();
    }

    /**
     * Acts only in full mode; both branches request half mode, because mPrevMode is used only when
     * it is itself HALF_MODE.
     */
    public void backPlayer() {
        BdVideoLog.d(TAG, "exitPlayer");
        if (mPlayMode == PlayMode.FULL_MODE) {
            if (mPrevMode == PlayMode.HALF_MODE) {
                updatePlayMode(mPrevMode);
            } else {
                updatePlayMode(PlayMode.HALF_MODE);
            }
        }
    }

    /**
     * Entering full screen reapplies the user brightness to the current activity when one is set;
     * any other mode resets the window of getActivity, not getCurActivity, to its default
     * brightness.
     */
    public void brightnessRecover(AbsVPlayer.PlayMode mode) {
        if (mode == AbsVPlayer.PlayMode.FULL_MODE) {
            if (mBrightness != -1) {
                ScreenBrightUtils.setBrightness(VContext.getInstance().getCurActivity(), mBrightness);
            }
        } else {
            ScreenBrightUtils.setWinDefBrightness(VContext.getInstance().getActivity());
        }
    }

    /**
     * Does nothing if the helper was never created; otherwise clears the flag before stopping
     * sensor events, so isReverseLandscape stops trusting the last angle.
     */
    public void disableOrientationEventHelper() {
        if (mOrientationEventHelper == null) {
            return;
        }

        BdVideoLog.d(TAG, "disableOrientationEventHelper");
        mIsEnableOrientation = false;
        mOrientationEventHelper.disable();
    }

    public void downloadCurrentVideo() {
        downloadVideo(BdVideoPlayerManager.getInstance().getPlayingSeries());
    }

    /**
     * Enables only while the root view is visible, creating the helper on first use; if the sensor
     * cannot detect orientation the flag stays false and nothing is enabled.
     */
    public void enableOrientationEventHelper() {
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            if (mOrientationEventHelper == null) {
                mOrientationEventHelper = new OrientationEventHelper(VContext.getInstance().getAppContext(),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (mOrientationEventHelper.canDetectOrientation()) {
                BdVideoLog.d(TAG, "enableOrientationEventHelper");
                mIsEnableOrientation = true;
                mOrientationEventHelper.enable();
            }
        }
    }

    /**
     * Brightness is set first, then the switch is done (by mSwitchListener if it accepts), then a
     * VideoEvent is posted and mPrevMode and mPlayMode are updated. Modes other than FULL and HALF
     * skip the view work but still post the event and update the fields. Returns false only when
     * the new mode is half, the player is not a half-screen kind and its holder is invalid;
     * playback and all registrations are then stopped.
     */
    public boolean enterPlayMode(PlayMode playMode) {
        BdVideoLog.d(TAG, "enterPlayMode " + playMode);
        brightnessRecover(playMode);

        Activity curActivity = VContext.getInstance().getCurActivity();
        if (playMode == PlayMode.FULL_MODE) {
            boolean switchResult = false;
            if (mSwitchListener != null) {
                switchResult = mSwitchListener.switchToFull();
            }
            // 外部未处理切换时由这里切到全屏
            if (!switchResult) {
                // Full screen: the landscape side follows the last sensor angle, the root view
                // leaves the holder, the holder is emptied, the root view is attached to the decor
                // and rotation starts being watched.
                BdVideoSystem.requestLandscape(VContext.getInstance().getCurActivity(), isReverseLandscape());
                BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), true);
                BdViewOpUtils.removeView(mRootView);
                BdViewOpUtils.removeChilds(mVPlayer.getHolder());
                BdViewOpUtils.attachDecor(VContext.getInstance().getCurActivity(), mRootView);
                BdVideoSystem.releaseWakelock();
                enableOrientationEventHelper();
            }
        } else if (playMode == PlayMode.HALF_MODE) {
            boolean switchResult = false;
            if (mSwitchListener != null) {
                switchResult = mSwitchListener.switchToHalf();
            }
            // 外部未处理切换时由这里切到半屏
            if (!switchResult) {
                // Half screen: the root view leaves the decor and the holder is emptied before
                // deciding where the root view goes.
                BdViewOpUtils.removeView(mRootView);
                BdViewOpUtils.removeChilds(mVPlayer.getHolder());
                // Without a valid holder there is no place for the video, so playback pauses,
                // rotation stops being watched, and a player opened from a third party closes its
                // activity.
                if (!mVPlayer.isHolderValid()) {
                    pauseInside();
                    disableOrientationEventHelper();
                    if (isThirdOfflinePlayer() && curActivity != null) {
                        curActivity.finish();
                    }
                } else {
                    // With a valid holder the root view goes back into it; keep-screen-on is set
                    // only while the player is in the foreground.
                    InvokerVPlayerCb.onInfo(mVPlayer.getListener(), "101", "0");
                    if (mVPlayer.isForground()) {
                        BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), true);
                    }
                    BdViewOpUtils.attachView(mRootView, mVPlayer.getHolder());
                    enableOrientationEventHelper();

                    // For RN players a landscape request is followed at once by a portrait request
                    // using the stored mOrientation.
                    if (mVPlayer.isRN()) {
                        BdVideoSystem.requestLandscape(VContext.getInstance().getCurActivity(), isReverseLandscape());
                        // 强制竖屏
                        BdVideoSystem.requestPortrait(VContext.getInstance().getCurActivity(), mOrientation, 0);
                    }
                }
            }
            BdVideoSystem.releaseWakelock(); // 释放屏幕常亮锁
        }

        VideoEvent event = new VideoEvent();
        if (playMode == PlayMode.HALF_MODE) {
            event.mPlayMode = PlayMode.HALF_MODE;
        } else {
            event.mPlayMode = playMode;
        }
        EventBusWrapper.post(event);

        // mPrevMode must take the old value before mPlayMode is overwritten; swapping these two
        // lines would make both equal the new mode.
        mPrevMode = mPlayMode;
        mPlayMode = playMode;

        // 半屏且播放容器无效时停止播放
        if (isHalfScreen() && mVPlayer.isNotHalf() && !mVPlayer.isHolderValid()) {
            stop();
            return false;
        }
        return true;
    }

    public boolean getAutoRefesh() {
        return mAutoRefesh;
    }

    public View getBVideoView() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getBVideoView();
        }
        return null;
    }

    /**
     * Returns 0 with no player, as getPostion does.
     */
    public int getBufferingPosition() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getBufferingPosition();
        }
        return 0;
    }

    /**
     * Returns -1 with no player, unlike the position getters which return 0.
     */
    public int getDuration() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getDuration();
        }
        return -1;
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    /**
     * Same decor test as adaptPlayMode, but the fallback is always HALF_MODE, the player's init
     * mode is ignored, the orientation helper is not touched and the root view stays where it is.
     * keyBack uses it to decide whether Back leaves full screen.
     */
    public PlayMode getPlayModeCheck() {
        if (BdViewOpUtils.isAttachDecor(VContext.getInstance().getCurActivity(), mRootView)
                && !VContext.getInstance().isCurActivityDestroy()) {
            VControl.getControl().setPlayMode(PlayMode.FULL_MODE);
        } else {
            setScreenLock(false); // 横屏锁定要退出
            VControl.getControl().setPlayMode(PlayMode.HALF_MODE);
        }
        return getPlayMode();
    }

    public BdVideoPlayerProxy getPlayerProxy() {
        return mPlayerProxy;
    }

    public int getPostion() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getPosition();
        }
        return 0;
    }

    public BdVideoRootView getRootView() {
        return mRootView;
    }

    /**
     * null when no BVideoPlayer has been set.
     */
    public PlayerStatus getStatus() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getStatus();
        }
        return null;
    }

    public VPlayer getVPlayer() {
        return mVPlayer;
    }

    public BVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public VideoControlSettings getVideoSettings() {
        return mSettings;
    }

    public AbsVPlayer.VPType getVtype() {
        return mVtype;
    }

    /**
     * Returns early while mReceiver is non-null, so repeated calls register one receiver; any
     * exception during creation or registration is printed and not rethrown.
     */
    public void initReceivers() {
        BdVideoLog.d(TAG, "initReceivers()");
        if (mReceiver != null) {
            return;
        }

        try {
            mReceiver = new BdVideoReceiver(VContext.getInstance().getAppContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction(ACTION_VOLUME_CHANGED);
            VContext.getInstance().getAppContext().registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats an absent player as idle, while isPlayEnd and isPlaying answer false for it.
     */
    public boolean isIdle() {

        if (mVideoPlayer != null) {
            return mVideoPlayer.isIdle();
        }
        return true;
    }

    public boolean isLandScapeFlowPlayer() {

        return mVPlayer != null && mVPlayer.isLandScapeFlow();
    }

    public boolean isLandScapePlayer() {

        return mVPlayer != null && mVPlayer.isLandScape();
    }

    public boolean isMiniPlayer() {
        return mVPlayer != null && mVPlayer.isMini();
    }

    public boolean isMuteMode() {
        return mMuteMode;
    }

    /**
     * Needs both idle status and the IDLE_NONE condition; false with no player, unlike isIdle.
     */
    public boolean isNormal() {
        return mVideoPlayer != null && mVideoPlayer.isIdle()
                && mVideoPlayer.getCond() == PlayerStatusEnum.PlayerCond.IDLE_NONE;
    }

    public boolean isOrientationLock() {
        return mIsOrientationLock;
    }

    public boolean isPlayEnd() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isEnd();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPrepared() {
        return mVideoPlayer != null && mVideoPlayer.isPrepared();
    }

    public boolean isPreparing() {
        return mVideoPlayer != null && mVideoPlayer.isPreparing();
    }

    public boolean isRNPlayer() {
        return mVPlayer != null && mVPlayer.isRN();
    }

    public boolean isScreenLock() {
        return mIsScreenLock;
    }

    /**
     * Needs both player objects set; the surface check itself is made on the VPlayer.
     */
    public boolean isSurfacePlayer() {
        return (mVideoPlayer != null && mVPlayer != null && mVPlayer.isSurface());
    }

    /**
     * Paused means prepared but not playing, so a player still preparing counts as neither paused
     * nor playing.
     */
    public boolean isValidPause() {
        return isPrepared() && !isPlaying();
    }

    public boolean isValidPlaying() {
        return isPrepared() && isPlaying();
    }

    /**
     * 视频强制静音控制
     */
    public boolean isVideoForceMuteMode() {

        return mIsVideoForceMuteMode;
    }

    public boolean isWebPlayer() {

        return mVPlayer != null && mVPlayer.isWeb();
    }

    /**
     * 处理Back逻辑
     * 
     * @return 返回true代表拦截Back键，返回false不处理
     */
    public boolean keyBack() {
        BdVideoLog.d(TAG, "keyBack");
        // Landscape and landscape-flow players never consume Back. Otherwise the mode is checked
        // afresh through getPlayModeCheck, which also clears the screen lock when the root view is
        // not on the decor.
        if (isLandScapePlayer() || isLandScapeFlowPlayer()) {
            return false;
        } else if (getPlayModeCheck() == PlayMode.FULL_MODE) {
            // With the screen locked, Back is consumed and only a toast is shown, so the user
            // stays in full screen.
            if (isScreenLock()) {
                String msg = VContext.getInstance().getCurActivity().getString(R.string.player_zeus_player_lock);
                UniversalToast.makeText(VContext.getInstance().getAppContext(), msg).showToast();
                return true;
            }
            // Back in full screen leaves it through updatePlayMode and logs the switch; Back is
            // consumed whatever the decor cleanup below finds.
            backPlayer();
            BdVideoUBC.switchPlayMode(true, 3);
            // 清除Decor上残留的播放视图
            if (clearViewOnDecor(VContext.getInstance().getCurActivity())) {
                return true;
            }
            return true;
        }

        return false;
    }

    /**
     * Mutes the VPlayer first, then mirrors the value in mMuteMode; a VPlayer must be set.
     */
    public void muteVideo(boolean mute) {
        mVPlayer.mute(mute);
        setMuteMode(mute);
    }

    @Override
    public void onBeginPlayAction() {
        // Puts the decoder's video view into the root view and resets both layouts to a poster,
        // clearing any net tip, first-use guide or end view left from the previous play.
        mRootView.attachBVideoView(mVideoPlayer.getBVideoView());
        mRootView.getHalfViewImpl().showPoster();
        mRootView.getFullViewImpl().showPoster();
        mRootView.getFullViewImpl().removeNetTips();
        mRootView.getFullViewImpl().removeNewPlayerGuide();
        mRootView.getFullViewImpl().setPlayEndViewVisiable(false);
    }

    /**
     * Buffer events all drive updateView with a progress value: 0 when buffering starts, 100 when
     * it ends and the reported amount from onCache in between.
     */
    @Override
    public void onBufferEnd() {
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), 100);
    }

    @Override
    public void onBufferStart() {
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), 0);
    }

    @Override
    public void onCache(int arg) {
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), arg);
    }

    @Override
    public void onConfigRootView(AbsVPlayer.VPType vpType) {
        mRootView.onConfigRootView(vpType);
    }

    @Override
    public void onEnd(boolean adEnd, int arg) {
        // The ad UI (ad view plus poster in both layouts) is shown only for an ad end with code
        // 307; any end stops the barrage and refreshes the view with the code.
        if (adEnd && arg == 307) {
            // 播放广告的UI
            mRootView.getHalfViewImpl().showAD();
            mRootView.getHalfViewImpl().showPoster();
            mRootView.getFullViewImpl().showAD();
            mRootView.getFullViewImpl().showPoster();
        }
        mRootView.getBarrageController().controlBarrage(BarrageOperation.STOP);
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), arg);
    }

    /**
     * Restores the poster in both layouts, passes the first code to updateView and returns false
     * on every call.
     */
    @Override
    public boolean onError(int arg1, int arg2) {
        mRootView.getHalfViewImpl().showPoster();
        mRootView.getFullViewImpl().showPoster();
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), arg1);
        return false;
    }

    @Override
    public void onForceEndAction() {
        mRootView.getHalfViewImpl().removePoster();
        mRootView.getFullViewImpl().removePoster();
    }

    /**
     * Rotation is watched only in half or full mode while in the foreground; any other mode, or
     * going to the background, disables it.
     */
    public void onForegroundChanged(boolean isForeground) {
        if (isHalfScreen() || isFullScreen()) {
            if (isForeground) {
                enableOrientationEventHelper();
            } else {
                disableOrientationEventHelper();
            }
        } else {
            disableOrientationEventHelper();
        }
    }

    /**
     * 应用切到后台时关闭连续播放
     */
    @Override
    public void onGoBackOrForground(boolean isForeground) {
        // Continuous play is switched off only when BdVideoSystem also reports the app in the
        // background, not on the flag alone.
        if (!isForeground && BdVideoSystem.isAppBackground()) {
            mRootView.switchContinuePlay(false);
        }
    }

    @Override
    public boolean onInfo(int arg1, int arg2) {
        // For info code 904 the posters are hidden in both layouts, the rotating cache indicator
        // is hidden and the center play button is refreshed; every call returns false.
        if (arg1 == 904) {
            mRootView.getHalfViewImpl().hidePoster();
            mRootView.getFullViewImpl().hidePoster();
            mRootView.setRotateCacheVisiable(View.INVISIBLE);
            mRootView.getHalfViewImpl().updateCenterPlayBtnState();
        }
        return false;
    }

    @Override
    public void onInfoExtend(int arg1, Object obj) {
    }

    @Override
    public void onInit(VPType playerType) {
        if (DEBUG) {
            String msg = "onInit playerType : " + playerType;
        }
        // A surface player hides the play view in half screen and shows it in full; other player
        // types show it in every mode. The view is then switched to the current mode and synced
        // with the player type and a disabled download state.
        if (VPType.VP_SURFACE == playerType) {
            if (isHalfScreen()) {
                mRootView.getPlayView().setVisibility(View.GONE);
            } else if (VControl.getControl().isFullScreen()) {
                mRootView.getPlayView().setVisibility(View.VISIBLE);
            }
        } else {
            mRootView.getPlayView().setVisibility(View.VISIBLE);
        }
        mRootView.switchView(mPlayMode);
        mRootView.syncView(playerType.toString());
        mRootView.syncView(AbsVPlayer.DownloadStatus.DOWNLOAD_DISABLE.toString());
    }

    @Override
    public void onNetworkSpeedUpdate(int arg) {
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), arg);
    }

    @Override
    public void onPause(boolean showPauseBar) {
        // The pause bar is drawn only on request, but the barrage pauses and the ad view is hidden
        // on every pause.
        if (showPauseBar) {
            mRootView.updateView(mPlayMode, PlayerCond.PREPARED_PAUSE, 0);
        }
        mRootView.getBarrageController().controlBarrage(BarrageOperation.PAUSE);
        mRootView.setAdViewVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepared(String syncViewAction, int position) {
        mRootView.syncView(syncViewAction);
        // Ad views are kept during a clarity change, so only a fresh preparation removes them.
        if (!mVideoPlayer.inClarityChanging()) {
            mRootView.removeADViews();
        }
        // The view is updated with the player's own condition first, then with resume or pause
        // depending on whether it is already playing, and the barrage starts from the given
        // position.
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), 0);
        if (mVideoPlayer.isPlaying()) {
            mRootView.updateView(mPlayMode, PlayerCond.PREPARED_RESUME, 0);
        } else {
            mRootView.updateView(mPlayMode, PlayerCond.PREPARED_PAUSE, 0);
        }
        mRootView.getBarrageController().controlBarrage(BarrageOperation.START, position);
    }

    @Override
    public void onResume(boolean showResumeBar) {
        // The resume bar is drawn only on request, but the barrage resumes and the ad view is
        // hidden on every resume.
        if (showResumeBar) {
            mRootView.updateView(mPlayMode, PlayerCond.PREPARED_RESUME, 0);
        }
        mRootView.getBarrageController().controlBarrage(BarrageOperation.RESUME);
        mRootView.setAdViewVisibility(View.INVISIBLE);
    }

    @Override
    public void onSetDataSource() {
        // Title, barrage and clarity are synced for the new source before the overall view status
        // is refreshed.
        mRootView.syncView(SyncViewAction.ACTION_SET_TITLE.toString());
        mRootView.syncView(SyncViewAction.ACTION_SET_BARRAGE.toString());
        mRootView.syncView(SyncViewAction.ACTION_SET_CLARITY.toString());
        mRootView.refreshViewStatus();
    }

    @Override
    public void onShowNetTips() {
        showNetTips();
    }

    @Override
    public void onStart() {
        // On start the half-screen net tip and any barrage from the previous play are cleared.
        mRootView.updateView(mPlayMode, mVideoPlayer.getCond(), 0);
        mRootView.getHalfViewImpl().removeNetTips();
        mRootView.getBarrageController().controlBarrage(BarrageOperation.CLEAR);
    }

    /**
     * Pauses the BVideoPlayer directly, while pauseInside goes through the VPlayer; showNetTips
     * uses this one and mode changes use pauseInside.
     */
    public void pause() {
        BdVideoLog.d(TAG, "pause");
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    public void pauseInside() {
        if (mVPlayer != null) {
            mVPlayer.pauseInside();
        }
    }

    /**
     * Counterpart of stop, which undoes all three registrations; the first two ignore a repeat
     * call while already registered.
     */
    public void registerReceivers() {
        initReceivers();
        initPhoneStateHandler();
        VideoPlayerRuntime.getVideoPlayerContext().registerPushEvent();
    }

    public void removeVideoEndUpdataListener() {
        mVideoEndListener = null;
    }

    /**
     * A prepared player resumes in place and an idle one starts over from the VPlayer task's URL;
     * a player in any other state, such as still preparing, is left alone.
     */
    public void resume() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPrepared()) {
                mVideoPlayer.resume();
            } else {
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.play(mVPlayer.getTask().getUrl());
                }
            }
        }
    }

    /**
     * Keeps the target SEEK_TO_DELTA before the end, but only when the duration exceeds that
     * delta. If the delta were 5, duration 100 turns a seek to 98 into 95, while duration 4 leaves
     * every seek unclamped.
     */
    public void seekTo(int seconds) {
        BdVideoLog.d(TAG, "seconds: " + seconds);
        if (mVideoPlayer != null) {
            int duration = mVideoPlayer.getDuration();
            if (duration > InvokerSettings.SEEK_TO_DELTA && seconds > (duration - InvokerSettings.SEEK_TO_DELTA)) {
                seconds = duration - InvokerSettings.SEEK_TO_DELTA;
            }
            InvokerVPlayerCb.onSeek(getVListener(), seconds + "");
            mVideoPlayer.seekTo(seconds);
        }
    }

    /**
     * Rejects negative positions and unprepared players, returning false without seeking.
     */
    public boolean seekToPrepared(int position) {
        if (isPrepared() && position >= 0) {
            seekTo(position);
            return true;
        }
        return false;
    }

    public void setAutoRefesh(boolean autoReFesh) {
        this.mAutoRefesh = autoReFesh;
    }

    /**
     * range 0~255, or -1 -1 : use system conf other value : use user conf
     */
    public void setBrightness(int value) {
        mBrightness = BdMathUtils.limitRange(value, -1, 255);
    }

    public void setMuteMode(boolean isMuteMode) {
        this.mMuteMode = isMuteMode;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Whichever value is set, the helper is re-enabled if it is off in full screen; with the lock
     * on, the next reading reaches the lock branch in onOrientationChanged and disables it again.
     */
    public void setOrientationLock(boolean isLock) {
        mIsOrientationLock = isLock;

        if (!mIsEnableOrientation && isFullScreen()) {
            enableOrientationEventHelper();
        }
    }

    /**
     * Sets the field only: no view moves and mPrevMode is untouched, unlike enterPlayMode.
     */
    public void setPlayMode(PlayMode playmode) {
        mPlayMode = playmode;
    }

    public void setPlayerProxy(BdVideoPlayerProxy playerProxy) {
        mPlayerProxy = playerProxy;
    }

    public void setScreenLock(boolean isLock) {
        mIsScreenLock = isLock;
    }

    public void setSwitchListener(ISwitchMode switchListener) {
        this.mSwitchListener = switchListener;
    }

    /**
     * Detaches the old VPlayer before replacing it and attaches the new one; passing null detaches
     * and clears both mVPlayer and mVtype.
     */
    public void setVPlayer(VPlayer vplayer) {
        BdVideoLog.d(TAG, "setVPlayer");
        if (mVPlayer != null) {
            mVPlayer.detach();
        }
        mVPlayer = vplayer;
        mVtype = vplayer != null ? vplayer.mVPType : null;
        if (mVPlayer != null) {
            mVPlayer.attach();
        }
    }

    public void setVideoEndUpdataListener(ILocalVideoEndListener listener) {
        mVideoEndListener = listener;
    }

    public void setVideoForceMuteMode(boolean isVideoForceMuteMode) {
        mIsVideoForceMuteMode = isVideoForceMuteMode;
    }

    public void setVideoPlayer(BVideoPlayer vplayer) {
        mVideoPlayer = vplayer;
    }

    public void setVideoScalingMode(int v) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoScalingMode(v);
        }
    }

    /**
     * Releases everything registerReceivers set up before stopping the player, then tells the end
     * listener to refresh even if no player was set.
     */
    public void stop() {
        BdVideoLog.d(TAG, "stop");
        uninitReceivers();
        uninitPhoneStateHandler();
        VideoPlayerRuntime.getVideoPlayerContext().unregisterPushEvent();
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }

        if (mVideoEndListener != null) {
            mVideoEndListener.onUpdataView();
        }
    }

    /**
     * Notifies InvokerCallback first, then acts on the current mode. From full only a half request
     * does anything: portrait, then enterPlayMode. From half, a full request uses the live video
     * activity if there is one or launches the decor activity to host full screen; a live request
     * enters live mode; any other request only keeps the screen on and watches rotation. The
     * BVideoPlayer hears of the requested mode in every case, so one must be set.
     */
    public void switchMode(PlayMode mode) {
        InvokerCallback.onSwitchPlayMode(mode);
        if (mPlayMode == PlayMode.FULL_MODE) {
            if (mode == PlayMode.HALF_MODE) {
                BdVideoSystem.requestPortrait(VContext.getInstance().getCurActivity(), mOrientation);
                enterPlayMode(PlayMode.HALF_MODE);
            }
        } else if (mPlayMode == PlayMode.HALF_MODE) {
            if (mode == PlayMode.FULL_MODE) {
                if (VContext.getInstance().getActivity() == null
                        || VContext.getInstance().getActivity().isFinishing()) {
                    try {
                        BdVideoSystem.startActivity(VContext.getInstance().getCurActivity(),
                                "com.baidu.searchbox.video.videoplayer",
                                "com.baidu.searchbox.video.videoplayer",
                                ".activity.BdVideoDecorActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    enterPlayMode(PlayMode.FULL_MODE);
                }
            } else if (mode == PlayMode.LIVE_MODE) {
                enterPlayMode(PlayMode.LIVE_MODE);
            } else {
                BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), true);
                enableOrientationEventHelper();
            }
        }

        mVideoPlayer.onPlayModeChanged(mode);
    }

    public void switchVideoVolumeMode() {
        // Toggles mute from the VPlayer's current state. When unmuting with the system volume at
        // 0, volume is first raised to 35 percent of the maximum, truncated: a maximum of 15 gives
        // 5.
        boolean multiMode = getVPlayer().isMuteMode();

        if (multiMode && BdVolumeUtils.getVolume(VContext.getInstance().getAppContext()) == 0) {
            int maxVolume = BdVolumeUtils.getMaxVolume(VContext.getInstance().getAppContext());
            BdVolumeUtils.setVolume(VContext.getInstance().getAppContext(), (int) (maxVolume * 0.35));
        }
        // The mute icon, the statistics event and the shared mute status all follow the new value.
        muteVideo(!multiMode);
        mRootView.updateVideoMuteImg();

        if (multiMode) {
            BdVideoUBC.doVideoFuncStatistic("mute_clk", "on", null);
        } else {
            BdVideoUBC.doVideoFuncStatistic("mute_clk", "off", null);
        }
        PlayerStatusSycManager.setIsMuteMode(!multiMode);
    }

    /**
     * Does nothing once mReceiver is null; an exception while unregistering is printed, not
     * rethrown.
     */
    public void uninitReceivers() {
        BdVideoLog.d(TAG, "uninitReceivers()");
        try {
            if (mReceiver != null) {
                VContext.getInstance().getAppContext().unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换播放面模式
     * 
     * @param mode
     *            目标播放模式
     */
    public void updatePlayMode(AbsVPlayer.PlayMode mode) {
        // Leaving full for half falls back to mPrevMode when the video activity is gone or
        // finishing, or when the VPlayer's holder is invalid. Example: mPrevMode LIVE_MODE and the
        // activity finishing turn a half request into LIVE_MODE.
        if (mPlayMode == AbsVPlayer.PlayMode.FULL_MODE
                && mode == AbsVPlayer.PlayMode.HALF_MODE) {
            Activity currentVideoActivity = VContext.getInstance().getActivity();
            if (currentVideoActivity != null && !currentVideoActivity.isFinishing()) {
                if (mVPlayer != null && !mVPlayer.isHolderValid()) {
                    mode = mPrevMode;
                }
            } else {
                mode = mPrevMode;
            }
        }

        checkPlayMode(mode); // 半屏时按需暂停播放

        // Without a root view or a BVideoPlayer the rest of the switch, switchMode included, is
        // skipped, although checkPlayMode has already run.
        if (mRootView != null && mVideoPlayer != null) {
            mRootView.switchView(mode);

            // A bare PREPARED_NONE condition is replaced by resume or pause according to whether
            // the player is playing, so updateView gets a definite state.
            PlayerCond cond = mVideoPlayer.getCond();
            if (cond == PlayerCond.PREPARED_NONE) {
                if (mVideoPlayer.playing() || isPlaying()) {
                    cond = PlayerCond.PREPARED_RESUME;
                } else {
                    cond = PlayerCond.PREPARED_PAUSE;
                }
            }

            mRootView.updateView(mode, cond, mVideoPlayer.getPercent());

            // switchMode runs last, after the views already show the target mode.
            switchMode(mode);
        }
    }

    public void updateVideoMuteImg() {
        if (mRootView != null) {
            mRootView.updateVideoMuteImg();
        }
    }

    private InvokeListener getVListener() {
        return null;
    }

    /**
     * Turns sensor angles into mode changes with a two-step check: in half screen a portrait
     * reading must come before a landscape reading triggers full screen, and in full screen a
     * landscape reading must come before a portrait reading returns to mPrevMode.
     */
    public class OrientationEventHelper extends OrientationEventListener {

        /**
         * orientation angle : ORIENTATION_LANDSCAPE_ANGLE_RIGHT ± 23, ORIENTATION_LANDSCAPE_ANGLE_LEFT ± 23
         * correspond to landscape
         * orientation angle : [0 ~ 23], [337,360), ORIENTATION_PORTRAIT_ANGLE_BOTTOM ± 23 correspond to portrait
         */
        private static final int ORIENTATION_LANDSCAPE_ANGLE_RIGHT = 90;

        private static final int ORIENTATION_LANDSCAPE_ANGLE_LEFT = 270;

        private static final int ORIENTATION_PORTRAIT_ANGLE_TOP = 0;

        private static final int ORIENTATION_PORTRAIT_ANGLE_BOTTOM = 180;

        private static final int ORIENTATION_CIRCLE_ANGLE = 360;

        /**
         * Tolerance on each side of a target angle; 23 makes each band 47 degrees wide, for
         * example 67 to 113 around 90.
         */
        private static final int ORIENTATION_DIVIDE_ANGLE = 23;

        /**
         * Raw last angle, stored before any filtering, so it may be ORIENTATION_UNKNOWN or a
         * reading taken while locked.
         */
        private int mLastOrientation;

        /**
         * Set once a portrait angle is seen in half screen; required before landscape can trigger
         * full screen.
         */
        private boolean mIsPortrait;

        /**
         * Set once a landscape angle is seen in full screen; required before portrait can leave
         * it.
         */
        private boolean mIsLandscape;

        private Context mContext;

        public OrientationEventHelper(Context context) {
            this(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        public OrientationEventHelper(Context context, int rate) {
            super(context, rate);
            mContext = context;
        }

        /**
         * Reads the system auto-rotate setting; a missing value counts as 0, which is treated as
         * locked.
         */
        private boolean isSystemOrientationLocked() {
            return Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        }

        public int getLastOrientation() {
            return mLastOrientation;
        }

        /**
         * Example: 100 is 10 from 90 and 250 is 20 from 270, so both are landscape; 45 falls in
         * neither band.
         */
        public boolean isLandscape(int orientation) {

            return (Math.abs(orientation - ORIENTATION_LANDSCAPE_ANGLE_RIGHT) <= ORIENTATION_DIVIDE_ANGLE)
                    || (Math.abs(orientation - ORIENTATION_LANDSCAPE_ANGLE_LEFT) <= ORIENTATION_DIVIDE_ANGLE);
        }

        /**
         * The band near 0 wraps around: 0 to 23 and 337 to 359, plus 157 to 203 around 180.
         * Example: 350 and 170 are portrait; 30 and 330 are not.
         */
        public boolean isPortrait(int orientation) {
            return (orientation >= ORIENTATION_PORTRAIT_ANGLE_TOP && orientation <= ORIENTATION_DIVIDE_ANGLE)
                    || (orientation >= (ORIENTATION_CIRCLE_ANGLE - ORIENTATION_DIVIDE_ANGLE) && orientation < ORIENTATION_CIRCLE_ANGLE)
                    || (Math.abs(orientation - ORIENTATION_PORTRAIT_ANGLE_BOTTOM) <= ORIENTATION_DIVIDE_ANGLE);
        }

        /**
         * landscape right
         */
        public boolean isReverseLandscape(int orientation) {

            // Only the band around 90, 67 to 113, counts; angles near 270 answer false.
            return Math.abs(orientation - ORIENTATION_LANDSCAPE_ANGLE_RIGHT) <= ORIENTATION_DIVIDE_ANGLE;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            BdVideoLog.d(TAG, "onOrientationChanged: " + orientation);

            // The angle is stored before any check, so isReverseLandscape in enterPlayMode sees
            // the latest reading even when this call changes nothing.
            mLastOrientation = orientation;
            // Unknown angles and the screen lock are ignored without disabling the listener, so
            // rotation works again once the lock is released.
            if (orientation == ORIENTATION_UNKNOWN || isScreenLock()) {
                return;
            }
            if (mVPlayer == null || (!mVPlayer.isHolderValid() && isHalfScreen())) {
                // 防止PlayerHolder或PlayView置InVisible时继续全屏
                return;
            }
            if (mVPlayer == null || (!mVPlayer.isForground() && isHalfScreen())) {
                // 防止应用切到后台后，OrientationChanged回调继续执行
                disableOrientationEventHelper();
                return;
            }
            // An unsupported player or a root view with no parent stops the listener;
            // enableOrientationEventHelper must be called again to resume.
            if (!mVPlayer.isSupportedOrientation() || mRootView.getParent() == null) {
                disableOrientationEventHelper();
                return;
            }

            // With system auto-rotate off, readings are ignored but the listener stays on.
            if (isSystemOrientationLocked()) {
                return;
            }

            // Half screen: clearing mIsLandscape means a later full screen needs a fresh landscape
            // reading before portrait can leave it, and full screen is entered only while the
            // holder is visible.
            if (isHalfScreen()) {
                mIsLandscape = false;
                if (isPortrait(orientation)) {
                    mIsPortrait = true;
                }
                if (mIsPortrait && isLandscape(orientation) && mVPlayer.getHolder().getVisibility() == View.VISIBLE) {
                    mIsPortrait = false;
                    updatePlayMode(AbsVPlayer.PlayMode.FULL_MODE);
                    BdVideoUBC.switchPlayMode(false, 0);
                }
            } else if (isFullScreen()) {
                // Full screen: the orientation lock disables the listener at the first reading.
                // Landscape readings set the side directly and a portrait reading after landscape
                // returns to mPrevMode. Example: 95 requests reverse landscape, 265 normal
                // landscape, then 10 goes back.
                mIsPortrait = false;
                if (isOrientationLock()) {
                    disableOrientationEventHelper();
                    return;
                }
                if (isReverseLandscape(orientation)) {
                    mIsLandscape = true;
                    BdVideoSystem.requestLandscape(VContext.getInstance().getCurActivity(), true);
                } else if (isLandscape(orientation)) {
                    mIsLandscape = true;
                    BdVideoSystem.requestLandscape(VContext.getInstance().getCurActivity(), false);
                } else if (isPortrait(orientation) && mIsLandscape) {
                    if (mVPlayer.isSupportedOrientation()) {
                        mIsLandscape = false;
                        updatePlayMode(mPrevMode);
                        BdVideoUBC.switchPlayMode(true, 0);
                    }

                }
            }
        }

        /**
         * Clears both flags, so each direction again needs a fresh first reading before a switch.
         */
        public void resetOrientationFlags() {
            mIsLandscape = false;
            mIsPortrait = false;
        }
    }
}
