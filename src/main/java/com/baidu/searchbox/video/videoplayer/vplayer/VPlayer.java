/*
 * Wraps one playback engine (a BVideoViewPlayer) and ties it to the shared VControl controller,
 * the root view and the invoker listeners. A caller first hands over a series with setVideoSeries,
 * which fills the VPlayerTask with URL, title and resume position. It then calls play, which
 * arranges the views, requests audio focus and applies the network check before doPlay starts the
 * engine. Engine events come back through the overridden callbacks (onPrepared, onEnd, onError,
 * onInfo and the rest), which update download status, history records and statistics and forward
 * to the listeners and the control manager. The attach flag gates much of the view and control
 * work, and the static sInstance holds the instance that attached most recently.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.widget.FrameLayout;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.appframework.BdBoxActivityLifecycle;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.util.BaiduIdentityManager;
import com.baidu.searchbox.video.plugin.videoplayer.BdVideoPlayerManager;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.IVideoPlayerContext;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.ISuffixAdListener;
import com.baidu.searchbox.video.videoplayer.callback.InvokerGmCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerStaticsCb;
import com.baidu.searchbox.video.videoplayer.callback.InvokerVPlayerCb;
import com.baidu.searchbox.video.videoplayer.constants.JsonParser;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.interfaces.IControl;
import com.baidu.searchbox.video.videoplayer.interfaces.IUpdateView;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerCallback;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerSettings;
import com.baidu.searchbox.video.videoplayer.model.SeriesUtils;
import com.baidu.searchbox.video.videoplayer.model.VideoMeta;
import com.baidu.searchbox.video.videoplayer.player.BVideoPlayer;
import com.baidu.searchbox.video.videoplayer.player.BVideoViewPlayer;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.ui.VideoDefaultStrategy;
import com.baidu.searchbox.video.videoplayer.ui.full.BdVideoRootView;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdUtilsConstants;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoFileUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoSystem;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdViewOpUtils;
import com.baidu.searchbox.video.videoplayer.utils.VideoPerfUtil;
import com.baidu.searchbox.videoplayer.old.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class VPlayer extends AbsVPlayer {
    public static final String DEFAULT_VIDEO_TYPE = "video";
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;
    private static final String TAG = "VPlayer";
    /**
     * Set by attach(), so the most recently attached player replaces any earlier one;
     * getInstance() returns it.
     */
    public static VPlayer sInstance = null;
    private AudioFocusChangedListener mAudioFocusListener;
    private AudioManager mAudioManager;
    /**
     * True only after requestAudioFocus got AUDIOFOCUS_REQUEST_GRANTED and cleared by
     * abandonAudioFocus; it lets requestAudioFocus skip repeat requests while focus is held.
     */
    private boolean mHasAudioFocus;
    /**
     * Held weakly so the player does not keep the host's holder view alive; getHolder returns null
     * once the reference is cleared or collected.
     */
    public WeakReference<FrameLayout> mHolderRef;
    private boolean mIsBackground;
    /**
     * Written by goBackOrForground; resume() reads it to decide whether to report resumed-play
     * statistics.
     */
    public boolean mIsForground = true;
    /**
     * Set true by resume and doPlay, and false by pause, pauseInside and end; autoLoopVideo
     * restarts playback only while it is true, so a pause stops the next loop.
     */
    private boolean mIsCouldAutoLoop;
    public IControl mControlManager;
    public VPlayerTask mTask;
    public VideoMeta mVideoMeta;
    public BVideoPlayer mVideoPlayer;
    public VPlayerSettings mSettings;
    /**
     * Decided in onPrepared from the engine duration; while true, the saved resume position is not
     * sought to.
     */
    private boolean mIsAlive = false;
    private boolean mIsMuteMode;
    /**
     * Recomputed on every onPrepared and passed as a string to the control manager.
     */
    private DownloadStatus mDownloadStatus = DownloadStatus.DOWNLOAD_DISABLE;
    /**
     * When non-null and different from the controller's current mode, play() switches the
     * controller to this mode.
     */
    public PlayMode mInitMode = null;
    public boolean mIsNotHalf = false;
    /**
     * Creation time in milliseconds; it is passed as the key to every playDurMark call, so start
     * and stop marks of one player pair up.
     */
    public long mTimeStamp = 0;
    private boolean mIsSupportAutoLoop;
    private boolean mIsSupportOrientation = true;
    /**
     * Its ordinal is reported as "auto_play" in the performance JSON built for info code 904.
     */
    private StartType mStartType = StartType.START_CLICK;
    /**
     * When true, setVideoSeries takes the series' preview URL instead of a clarity or play URL.
     */
    public boolean mIsPreview6s = false;
    /**
     * Number of automatic loop restarts; 0 means first play for isFirstPlay. It is reset by a new
     * series, by going to the background, by end(), and by end code 0 in autoLoopVideo.
     */
    private int mVideoLoopCount = 0;
    private BdVideoSeries mVideoSeries;
    /**
     * When false, play() skips every network check and calls doPlay directly.
     */
    private boolean mIsNeedCheckNet = true;
    private boolean mIsNeedShowNetTips = false;
    private ISuffixAdListener mSuffixAdListener;

    public interface NetTipConfirm {
        void confirmPlay();
    }

    public VPlayer(Context ctx) {
    }

    /**
     * attach() runs first so isAttach and sInstance are set before the control manager's onInit.
     * The engine is created and tagged with mPlayerId before init() hands it to VControl.
     */
    public VPlayer(Context context, VPType type) {
        attach();
        mVPType = type;

        mTask = new VPlayerTask();
        mSettings = new VPlayerSettings();

        // This performance slot brackets only the engine construction; it is closed right after
        // setVPlayer.
        VideoPerfUtil.startSlot("P23_initPlayer", null);
        mVideoPlayer = new BVideoViewPlayer(context);
        mVideoPlayer.setId(mPlayerId + "");
        mVideoPlayer.setVPlayer(this);
        VideoPerfUtil.endSlot("P23_initPlayer");

        mControlManager = VControl.getControl();
        // The root view is configured for this type before init(), whose strategy setup reaches
        // into VControl.getRootView() and its half view.
        mControlManager.onConfigRootView(type);
        VContext.getInstance().setActivity(context);

        init();
        mControlManager.onInit(mVPType);
        // Timestamp taken after setup; it later serves as the play-duration mark key.
        mTimeStamp = System.currentTimeMillis();

        VideoPerfUtil.endSlot("P22_initPlayer");
    }

    public static VPlayer getInstance() {
        return sInstance;
    }

    public void init() {
        // Resets the shared default strategy and the barrage switch, then binds this instance and
        // its engine into VControl; resumeVPlayer runs this again when it reattaches.
        initVideoUpdateStrategy();
        VControl.getControl().setVideoPlayer(mVideoPlayer);
        VControl.getControl().setVPlayer(this);
        VControl.getControl().adaptPlayMode();

    }

    public String getVideoSourceType() {
        return DEFAULT_VIDEO_TYPE;
    }

    public void initVideoUpdateStrategy() {
        // 默认
        setVideoUpdateStrategy(VideoDefaultStrategy.DEFAULT_STRATEGY);
        // 弹幕
        BarrageViewController.setBarrageSwitch(-1);
    }

    // 控制后退或者恢复
    public boolean goBackOrForground(boolean forground) {
        // Records the state and notifies VControl even when detached; the screen, pause and
        // statistics work below runs only while attached, and the method returns false when
        // detached, or otherwise whether the controller is full screen.
        BdVideoLog.d(TAG, "goBackOrForeground " + forground);

        mIsForground = forground;
        VControl.getControl().onForegroundChanged(forground);

        if (!isAttach()) {
            return false;
        }

        if (forground) {
            BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), true);
            mControlManager.onGoBackOrForground(true);
        } else {
            // back
            BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), false);
            // Pausing goes through the controller so its own paused state stays in step with the
            // engine.
            VControl.getControl().pauseInside();

            // A break-play mark is sent only when the whole app is in the background, not when
            // just this page is.
            if (BdVideoSystem.isAppBackground()) {
                BdVideoUBC.breakPlay(true);
            }
            BdVideoUBC.playDuration(false, true, getLoopCount());
            // Reset after the duration report so the next play counts as a first play again.
            mVideoLoopCount = 0;
            mControlManager.onGoBackOrForground(false);
        }

        return VControl.getControl().isFullScreen();
    }

    public void attach() {
        // Also called by resumeVPlayer to revive a detached player; each call overwrites
        // sInstance.
        isAttach = true;
        sInstance = this;
    }

    @Override
    public void detach() {
        // Pauses and reports paused before the base detach runs, then tells the "player" listener
        // about the detach.
        pause();
        InvokerVPlayerCb.onPaused(getListener());
        super.detach();
        onPlayerDetached();
    }

    private int getVideoType() {
        // Reads an integer "vType" from the series' ext-log JSON; for example {"vType":2} gives 2.
        // It returns 0 when there is no series, the log is empty, the key is missing (optInt
        // default), or the JSON fails to parse.
        if (mVideoSeries != null && !TextUtils.isEmpty(mVideoSeries.getExtLog())) {
            try {
                JSONObject jsonObject = new JSONObject(mVideoSeries.getExtLog());
                int vType = jsonObject.optInt("vType");
                return vType;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void mute(boolean enable) {
        // Muting also drops audio focus and unmuting requests it; mIsMuteMode then makes play and
        // onResume skip focus requests and makes the focus listener ignore changes.
        mVideoPlayer.mute(enable);
        mIsMuteMode = enable;
        if (enable) {
            abandonAudioFocus();
        } else {
            requestAudioFocus();
        }
    }

    private void requestAudioFocus() {
        // The early return avoids stacking requests; the manager and listener are built lazily
        // because abandonAudioFocus nulls them.
        if (mHasAudioFocus) {
            return;
        }

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) VContext.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (mAudioFocusListener == null) {
            mAudioFocusListener = new AudioFocusChangedListener();
        }

        int requestResult = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Focus counts as held only when granted, so a refused request is simply tried again on
        // the next play, resume or unmute.
        mHasAudioFocus = (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    private void abandonAudioFocus() {
        // Both references are nulled after abandoning so the next request builds fresh ones; the
        // flag is cleared even when there was nothing to abandon.
        if (mAudioManager != null && mAudioFocusListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            mAudioManager = null;
            mAudioFocusListener = null;
        }

        mHasAudioFocus = false;
    }

    public boolean isForground() {
        return mIsForground;
    }

    public void doAction(String name, String params) {
        // Dispatches a named host command whose params are a JSON string; every command is ignored
        // while detached, and unknown names do nothing.
        BdVideoLog.d(TAG, "doAction " + name + " params " + params);

        if (!isAttach()) {
            BdVideoLog.d(TAG, "doAction detach");

            return;
        }

        JSONObject json = null;
        if ("notify_video_url".equals(name)) {
            json = JsonParser.getJsonObj(params);
            if (json != null) {
                // The URL is played only when it is non-empty and the player is still attached.
                String videoUrl = json.optString("video_url");
                if (!TextUtils.isEmpty(videoUrl) && isAttach()) {
                    BdVideoLog.d(TAG, "play shuoshu get url " + videoUrl);
                    mVideoPlayer.play(videoUrl);
                }
            }
        } else if ("notify_get_url_error".equals(name)) {
            // This sentinel URL is recognised in onError, which reports the failure as code 10001.
            mVideoPlayer.play("videoplayer:error");
        } else if ("player_settings".equals(name)) {
            json = JsonParser.getJsonObj(params);
            if (json != null) {
                // "player_feature" wins over "no_half" when both keys are present; only the
                // feature change resyncs the root view.
                if (json.has("player_feature")) {
                    String playerFeature = json.optString("player_feature");
                    mSettings.mPlayerFeature = playerFeature;
                    VControl.getControl().getRootView().syncView(mVPType.toString());
                } else if (json.has("no_half")) {
                    mIsNotHalf = json.optBoolean("no_half");

                }
            }
        } else if ("player_on_off".equals(name)) {
            json = JsonParser.getJsonObj(params);
            if (json != null) {
                // Both danmu flags take the same value; a missing key gives false.
                boolean isDanmuOn = json.optBoolean("danmu_on");
                mSettings.mDanmuOn = isDanmuOn;
                mSettings.mDanmuOnInside = isDanmuOn;
                VControl.getControl().getRootView().syncView(mVPType.toString());
            }
        } else if ("player_mode_switch".equals(name)) {
            json = JsonParser.getJsonObj(params);
            if (json != null) {
                PlayMode oldPlayMode = VControl.getControl().getPlayMode();
                // The switch happens only when the mode string parses to a non-null mode that
                // differs from the current one.
                PlayMode newPlayMode = PlayMode.parser(json.optString("player_mode"));
                if (newPlayMode != null) {
                    if (oldPlayMode != newPlayMode) {
                        VControl.getControl().updatePlayMode(newPlayMode);
                    }
                }
            }
        }
    }

    public void pause() {
        BdVideoLog.d(TAG, "pause " + isAttach());
        // Clearing the auto-loop flag stops autoLoopVideo from restarting playback when the video
        // ends after this pause.
        mIsCouldAutoLoop = false;
        mVideoPlayer.pauseInside();
    }

    public void pauseInside() {
        mIsCouldAutoLoop = false;
        BdVideoLog.d(TAG, "pauseInside " + isAttach());
        mVideoPlayer.pauseInside();
    }

    public void resume() {
        BdVideoLog.d(TAG, "resume " + isAttach());
        // Allows auto-looping again; the controller resumes only while attached, and a resume that
        // arrives while not in the foreground is also reported as resumed play in the statistics.
        mIsCouldAutoLoop = true;
        if (isAttach()) {
            VControl.getControl().resume();
            if (!mIsForground) {
                BdVideoUBC.breakPlay(false);
                BdVideoUBC.playDuration(true, false);
            }
        }
    }

    public void resumeVPlayer(boolean fromStart) {
        // Takes one of three paths: a prepared engine resumes in place; an idle engine replays its
        // current URL, either from 0 or from the saved position; a detached player saves position
        // and duration, reattaches, reinitialises and calls play().
        BdVideoLog.d(TAG, "resumeVPlayer " + isAttach());
        if (isAttach()) {
            if (mVideoPlayer.isPrepared()) {
                mVideoPlayer.resume();
            } else if (mVideoPlayer.isIdle()) {
                if (fromStart) {
                    // Zero duration here means onPrepared's resume-seek check (saved duration > 0)
                    // fails, so playback starts from the beginning.
                    mTask.mPosition = 0;
                    mTask.mDuration = 0;
                } else {
                    mTask.mPosition = mVideoPlayer.getPosition();
                    mTask.mDuration = mVideoPlayer.getDuration();
                }
                mVideoPlayer.play(mVideoPlayer.getVideoUrl());
            }
        } else {
            // The saved values let onPrepared seek back once the replayed stream reports the same
            // duration.
            mTask.mPosition = mVideoPlayer.getPosition();
            mTask.mDuration = mVideoPlayer.getDuration();
            attach();
            init();
            if (isAttach()) {
                mControlManager.onInit(mVPType);
            }
            play();
        }
        BdVideoLog.d(TAG, "pos " + mVideoPlayer.getPosition() + " dur " + mVideoPlayer.getDuration());
    }

    public void seekTo(int pos) {
        if (!isAttach()) {
            return;
        }
        // The position arrives in milliseconds and is divided by SECONDS_MILLIS with integer
        // division, so any remainder is dropped; listeners receive the divided value.
        pos /= BdUtilsConstants.SECONDS_MILLIS;
        BdVideoLog.d(TAG, "seek to " + pos);

        // Web-type players seek through seekToPrepared; all other types use a plain seekTo.
        if (isWeb()) {
            VControl.getControl().seekToPrepared(pos);
        } else {
            VControl.getControl().seekTo(pos);
        }

        InvokerVPlayerCb.onSeek(VPControl.getInvokerListener("player"), pos + "");
    }

    public void replaceViewHolder(FrameLayout holder) {
        if (isAttach()) {
            // The root view leaves its old parent first, then the new holder is emptied and
            // receives it; nothing happens while detached.
            BdViewOpUtils.removeView(VControl.getRootView());
            mHolderRef = new WeakReference<>(holder);
            BdViewOpUtils.removeChilds(getHolder());
            BdViewOpUtils.attachView(VControl.getRootView(), getHolder());
        }
    }
    public void autoLoopVideo(int status) {
        // Called from onEnd with the end code, and the root view can veto any loop handling. With
        // looping off, the engine is stopped unless already IDLE_STOP. With looping on, code 307
        // restarts from the prepared state only if no pause cleared mIsCouldAutoLoop, and code 0
        // resets the loop count.
        if (!VControl.getRootView().canExecuteAutoLoop()) {
            return;
        }
        if (!isAutoLoop()) {
            if (mVideoPlayer.getCond() != PlayerStatusEnum.PlayerCond.IDLE_STOP) {
                mVideoPlayer.stop();
            }
        } else if (status == 307) {
            if (mIsCouldAutoLoop) {
                // Counted before restarting, so after the first loop isFirstPlay is false and
                // first-frame statistics are not sent again.
                mVideoLoopCount++;
                mVideoPlayer.setPrepared();
                mVideoPlayer.resume();
                VControl.getRootView().hidePosterAndADView();
            }
        } else if (status == 0) {
            mVideoLoopCount = 0;
        }
    }

    public boolean isAutoLoop() {
        return mIsSupportAutoLoop;
    }

    public void setAutoLoop(boolean autoLoop) {
        mIsSupportAutoLoop = autoLoop;
    }

    /**
     * @return first play internal
     */
    public boolean isFirstPlay() {
        // True until the first automatic loop restart; onInfo code 904 uses it to send first-frame
        // statistics once per series.
        return getLoopCount() == 0;
    }

    public int getLoopCount() {
        return mVideoLoopCount;
    }

    public boolean isHolderValid() {
        // A holder is valid only when it still exists, has a parent and has non-zero size.
        return getHolder() != null && BdViewOpUtils.hasParent(getHolder()) && !BdViewOpUtils.isZeroSize(getHolder());
    }

    public FrameLayout getHolder() {
        if (mHolderRef != null) {
            return mHolderRef.get();
        }
        return null;
    }

    public void clearHolder() {
        if (mHolderRef != null) {
            mHolderRef.clear();
        }
    }

    public void setVideoViewHolder(FrameLayout holder) {
        // A null holder is accepted and logged; a holder not yet laid out logs a size of 0 by 0.
        mHolderRef = new WeakReference<>(holder);
        if (holder != null) {
            BdVideoLog.d(TAG, "width " + holder.getWidth() + " height " + holder.getHeight());
        } else {
            BdVideoLog.d(TAG, "holder null");
        }
    }

    public void showFullScreenBtn(boolean show) {
        // The setting is stored in the shared default strategy and, when a half view exists,
        // applied to it immediately.
        VideoDefaultStrategy.DEFAULT_STRATEGY.setShowFullScreenBtn(show);
        IUpdateView fragment = VControl.getRootView().getHalfViewImpl();
        if (fragment != null) {
            fragment.updateExpandBtnVisibility(show);
        }
    }

    public void setEnableTouchEvent(boolean enableTouchEvent) {
        VideoDefaultStrategy.DEFAULT_STRATEGY.setEnableTouchEvent(enableTouchEvent);
    }

    public void showThumbProgressBar(boolean enableProgressBar) {
        VideoDefaultStrategy.DEFAULT_STRATEGY.setShowThumbProgressBar(enableProgressBar);
        IUpdateView fragment = VControl.getRootView().getHalfViewImpl();
        if (fragment != null) {
            fragment.setThumbSeekBarVisibility(enableProgressBar);
        }
    }

    public void showProgressBar(boolean enableProgressBar) {
        // Every call hides the half view's thumb seek bar, whatever the flag, before applying the
        // flag to the half and full seek bars.
        VideoDefaultStrategy.DEFAULT_STRATEGY.setShowProgressBar(enableProgressBar);
        IUpdateView fragment = VControl.getRootView().getHalfViewImpl();
        IUpdateView fullFragment = VControl.getRootView().getFullViewImpl();
        if (fragment != null) {
            fragment.setThumbSeekBarVisibility(false);
            fragment.updateSeekBarVisibility(enableProgressBar);
        }
        if (fullFragment != null) {
            fullFragment.updateSeekBarVisibility(enableProgressBar);
        }
    }

    public void setPageGesture(boolean enabled) {
        VideoDefaultStrategy.DEFAULT_STRATEGY.setPageGesture(enabled);
    }

    public void setProgressGesture(boolean enabled) {
        VideoDefaultStrategy.DEFAULT_STRATEGY.setProgressGesture(enabled);
    }

    public void setShowEndPanel(boolean show) {
        VideoDefaultStrategy.DEFAULT_STRATEGY.setShowEndPanel(show);
    }

    public void setVideoSeries(BdVideoSeries series) {
        // Before replacing the series, the old one's current position and duration are written
        // into it and saved to history.
        if (mVideoSeries != null) {
            SeriesUtils.setPosDur(mVideoSeries, mVideoPlayer.getPosition(), mVideoPlayer.getDuration());
            InvokerGmCb.saveHisRecord(mVPType, mVideoSeries);
        }

        mVideoSeries = series;

        // The manager and content type are updated even for a null series; the engine setup below
        // needs a selected video.
        BdVideoPlayerManager.getInstance().setPlayingSeries(series);

        updateVideoContentType();

        if (series != null && series.getSelectedVideo() != null) {
            mVideoPlayer.setProxy(series.getProxy());
            String localPath = series.getSelectedVideo().getLocalSavePath();
            // A local file for the selected video marks the task offline, which onPrepared turns
            // into the DOWNLOAD_END status.
            if (BdVideoFileUtils.fileExists(localPath)) {
                mTask.mIsOffline = true;
                mTask.mFilePath = localPath;
            }
            mTask.mTitle = series.getSelectedVideo().getTitle();
            mTask.mWebUrl = series.getSelectedVideo().getSourceUrl();

            //clarity url and preview url init
            if (mIsPreview6s) {
                mTask.mVideoUrl = series.getPreview6sUrl();
            } else {
                // 默认清晰度
                ClarityUrlList clarityUrls = series.getClarityList();
                // The URL choice runs in order: preview URL when mIsPreview6s is set, else the
                // clarity list's default URL when the list is non-empty, else the video's play
                // URL.
                if (clarityUrls != null && clarityUrls.size() > 0) {
                    mTask.mVideoUrl = clarityUrls.getDefaultUrl();
                } else {
                    mTask.mVideoUrl = series.getSelectedVideo().getPlayUrl();
                }
            }

            try {
                mTask.mPosition = 0;
                mTask.mDuration = 0;

                if (!TextUtils.isEmpty(series.getSelectedVideo().getCurrentLength())) {
                    // A non-numeric length throws, and the catch below keeps whatever was parsed
                    // before the failure.
                    mTask.mPosition = Integer.parseInt(series.getSelectedVideo().getCurrentLength());
                }

                if (!TextUtils.isEmpty(series.getSelectedVideo().getTotalLength())) {
                    mTask.mDuration = Integer.parseInt(series.getSelectedVideo().getTotalLength());
                }

                // Inconsistent values reset both to 0; for example a current length of "90" with a
                // total of "60" fails pos > dur and both become 0, so playback starts from the
                // beginning.
                if (mTask.mDuration < 0 || mTask.mPosition < 0 || mTask.mPosition > mTask.mDuration) {
                    mTask.mDuration = 0;
                    mTask.mPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The control manager learns of the new source before the engine is given the URL.
            if (isAttach()) mControlManager.onSetDataSource();
            mVideoPlayer.setVideoUrl(mTask.mVideoUrl);
            // A new series counts as a first play again.
            mVideoLoopCount = 0;
            mVideoPlayer.setUserAgent(BaiduIdentityManager.getInstance()
                    .getOriginUserAgent());
            // The series' raw header block is parsed into a map by getHttpHeader.
            mVideoPlayer.setHttpHeader(getHttpHeader(mVideoSeries.getHttpHeader()));
            mVideoPlayer.setStageInfo(mVPType.toString(), mTask.mWebUrl, mTask.mTitle);
            mVideoPlayer.setVideoSeries(mVideoSeries);
            mVideoPlayer.setVideoType(getVideoType());
            BdVideoLog.d(TAG, "VTask " + mTask);
        }
    }

    private HashMap<String, String> getHttpHeader(String string) {
        // Splits on CRLF and cuts each line at its first colon; lines with no colon, or a colon
        // first, are skipped, and the value keeps any leading space. For example "Referer:
        // x\r\nBad" gives {Referer=" x"}. A later duplicate key overwrites an earlier one, and
        // empty input gives an empty map.
        String lineSeparator = "\r\n";
        String keySeparator = ":";
        HashMap<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(string)) {
            String[] headers = string.split(lineSeparator);
            for (int i = 0; i < headers.length; i++) {
                String header = headers[i];
                int index = header.indexOf(keySeparator);
                if (index > 0 && index < header.length()) {
                    String key = header.substring(0, index);
                    String value = header.substring(index + 1);
                    headerMap.put(key, value);
                }
            }
        }
        return headerMap;
    }

    public void updateVideoMeta(VideoMeta videoMeta) {
        mVideoMeta = videoMeta;
    }

    private void updateVideoContentType() {
        // Copies "vType" as a string into mVideoMeta.mContentType, creating the meta object if
        // needed; a missing key gives an empty string, and a parse failure leaves the meta
        // unchanged.
        if (mVideoSeries == null) {
            return;
        }
        String extLogStr = mVideoSeries.getExtLog();
        if (TextUtils.isEmpty(extLogStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extLogStr);
            String vType = jsonObject.optString("vType");
            if (mVideoMeta == null) {
                mVideoMeta = new VideoMeta();
            }
            mVideoMeta.mContentType = vType;
        } catch (JSONException e) {
            String error = DEBUG ? Log.getStackTraceString(e) : "";
        }
    }

    public void setVideoUpdateStrategy(IVideoUpdateStrategy strategy) {
        // The strategy is reset, installed on the root, half and full views, and the half view's
        // controls are reinitialised; mute is re-applied when both the strategy and the controller
        // ask for it.
        strategy.reset();
        setUpdateStrategy(strategy);

        VControl.getRootView().getHalfViewImpl().initializeDefaultViewsStatus();

        if (strategy.isUpdataMuteMode() && VControl.getControl().isMuteMode()) {
            mute(true);
        }
    }

    public void setVideoPlayEndStrategy(IVideoUpdateStrategy strategy) {
        // The end strategy is installed without a reset or a view reinit, so the current view
        // state stays.
        setUpdateStrategy(strategy);
    }

    private void setUpdateStrategy(IVideoUpdateStrategy strategy) {
        // The root, half and full views all get the same strategy instance.
        BdVideoRootView rootViewMix = VControl.getRootView();
        rootViewMix.setVideoUpdateStrategy(strategy);
        rootViewMix.getHalfViewImpl().setVideoUpdateStrategy(strategy);
        rootViewMix.getFullViewImpl().setVideoUpdateStrategy(strategy);
    }

    public void setVideoScalingMode(int mode) {
        mVideoPlayer.setVideoScalingMode(mode);
    }

    public void setSurface(Surface surface) {
        mVideoPlayer.setSurface(surface);
    }

    public void setParameter(String url, int value) {
        mVideoPlayer.setParameter(url, value);
    }

    @Override
    public void setHasReplaceUrl(boolean hasReplace) {
        // 替换过url
        super.hasReplaceUrl();
        // The base method is called first; a replaced URL then clears the engine's free proxy by
        // passing null.
        if (hasReplace) {
            this.updateFreeProxy(null);
        }
    }

    public void updateFreeProxy(Object addr) {
        mVideoPlayer.updateFreeProxy(addr);
    }

    @Override
    public void onPrepared() {
        // The listener is told first; the block below needs the engine and decides the download
        // status from duration, offline state and URL.
        InvokerVPlayerCb.onPrepared(getListener());
        if (mVideoPlayer != null) {
            SeriesUtils.setPosDur(mVideoSeries, mVideoPlayer.getPosition(), mVideoPlayer.getDuration());
            BdVideoLog.d(TAG, "onPrepared " + mVideoPlayer.isPlaying() + " dur " + mVideoPlayer.getDuration() + " pos " + mVideoPlayer.getPosition());

            // duration 0 means live stream
            if (mVideoPlayer.getDuration() == 0) {
                mIsAlive = true;
                mDownloadStatus = DownloadStatus.DOWNLOAD_DISABLE;
            } else {
                // A non-zero duration longer than AD_TIME_LIMIT enables download; anything shorter
                // or equal disables it.
                if (mVideoPlayer.getDuration() > InvokerSettings.AD_TIME_LIMIT) {
                    mIsAlive = false;
                    mDownloadStatus = DownloadStatus.DOWNLOAD_ENABLE;
                } else {
                    mIsAlive = false;
                    mDownloadStatus = DownloadStatus.DOWNLOAD_DISABLE;
                }
            }

            // An offline or already-downloaded video overrides the duration result with
            // DOWNLOAD_END.
            if (mTask.mIsOffline) {
                mDownloadStatus = DownloadStatus.DOWNLOAD_END;
            } else {
                String path = InvokerCallback.getVideoDownloadPath(SeriesUtils.getVideo(mVideoSeries));
                if (!TextUtils.isEmpty(path)) {
                    mDownloadStatus = DownloadStatus.DOWNLOAD_END;
                } else {
                    String purl = mTask.mWebUrl;
                    String vurl = mTask.mVideoUrl;
                    // For certain source-page hosts or an m3u8 video URL, download is disabled
                    // even when the duration allowed it.
                    if (!TextUtils.isEmpty(purl) && (purl.contains("tv.sohu.com") || purl.contains("iqiyi.com") || purl.contains("qiyi.com"))) {
                        mDownloadStatus = DownloadStatus.DOWNLOAD_DISABLE;
                    } else if (!TextUtils.isEmpty(vurl) && vurl.contains(".m3u8")) {
                        mDownloadStatus = DownloadStatus.DOWNLOAD_DISABLE;
                    }
                }
            }

            BdVideoLog.d(TAG, "onPrepared download " + mDownloadStatus + " alive " + mIsAlive + " offline " + mTask.mIsOffline);
        }

        if (isAttach()) mControlManager.onPrepared(mDownloadStatus.toString(), mTask.mPosition);

        // The saved position is sought to only for non-live video when it is positive and the
        // engine duration equals the saved one; for example, a saved 30 of 600 seeks to 30 when
        // the engine reports 600, but starts at 0 if it reports 599.
        if (!mIsAlive && mVideoPlayer != null && mTask.mDuration > 0 && mTask.mPosition > 0 && mVideoPlayer.getDuration() == mTask.mDuration) {
            VControl.getControl().seekTo(mTask.mPosition);
        }

        InvokerVPlayerCb.onPrepared(VPControl.getInvokerListener("player"));

        // If the app went to the background while preparing, playback is paused at once.
        if (BdVideoSystem.isAppBackground()) {
            pauseInside();
        }
        // This subscription is dropped in end(). Going to the background pauses a playing video
        // unless it is live, an ad or a swan-app surface, and the ad countdown starts or stops
        // with the foreground state.
        EventBusWrapper.registerOnMainThread(this, BdBoxActivityLifecycle.BackForegroundEvent.class, new Action1<BdBoxActivityLifecycle.BackForegroundEvent>() {
            @Override
            public void call(BdBoxActivityLifecycle.BackForegroundEvent event) {
                if (isPlaying() && !event.isForeground && !isLive() && !isAD() && !isSwanAppSurface()) {
                    pauseInside();
                }
                if (event.isForeground) {
                    VControl.getRootView().startAdCountDown();
                } else {
                    VControl.getRootView().stopAdCountDown();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        BdVideoLog.d(TAG, "onVideoSizeChanged width: " + width + " height: " + height);
        InvokerVPlayerCb.onVideoSizeChanged(VPControl.getInvokerListener("player"), width, height);
        InvokerVPlayerCb.onVideoSizeChanged(getListener(), width, height);
    }

    public int getVideoWidth() {
        int videoWidth = mVideoPlayer.getVideoWidth();
        BdVideoLog.d(TAG, "getVideoWidth = " + videoWidth);
        return videoWidth;
    }

    public int getVideoHeight() {
        int videoHeight = mVideoPlayer.getVideoHeight();
        BdVideoLog.d(TAG, "getVideoHeight = " + videoHeight);
        return videoHeight;
    }

    @Override
    public boolean onError(int errorCode, int extra) {
        BdVideoLog.d(TAG, "onError what " + errorCode + " extra " + extra);
        // The error sentinel URL set by doAction is reported as code 10001 instead of the engine's
        // code.
        if ("videoplayer:error".equals(mVideoPlayer.getVideoUrl())) {
            errorCode = 10001;
        }
        VideoPerfUtil.resetFlow();
        InvokerVPlayerCb.onError(VPControl.getInvokerListener("player"), errorCode + "", extra + "");
        InvokerVPlayerCb.onError(getListener(), errorCode + "", extra + "");
        // The playing mark is closed with false, and the method always returns true to the engine.
        InvokerStaticsCb.playDurMark(mTimeStamp + "", false);
        if (isAttach()) {
            mControlManager.onError(errorCode, extra);
        }
        return true;
    }

    @Override
    public void onEnd(int errorCode) {
        BdVideoLog.d(TAG, "onEnd " + errorCode + " "
                + mVideoPlayer.getPosition());
        InvokerVPlayerCb.onPaused(getListener());
        InvokerStaticsCb.playDurMark(mTimeStamp + "", false);
        // On end code 307 the history is saved with position 0, so reopening the series starts
        // from the beginning.
        if (errorCode == 307) {
            SeriesUtils.setPosDur(mVideoSeries, 0, mVideoPlayer.getDuration());
            InvokerGmCb.saveHisRecord(mVPType, mVideoSeries);
        }
        if (isAttach()) {
            // The control manager is told whether this is a link flow (web, surface or landscape
            // flow) together with the end code.
            mControlManager.onEnd(isWeb() || isSurface() || isLandScapeFlow(), errorCode);
        }
        abandonAudioFocus();
        boolean isLinkFlow = isWeb() || isSurface() || isLandScapeFlow();
        // Link flows act only on code 307: the screen may sleep, listeners get "auto_end", the
        // duration is reported and the task position is cleared. For other flows, an ad reports
        // the end only on 307, and a non-ad reports it with an empty reason for any code.
        if (isLinkFlow || isLandScapeFlow()) {
            if (errorCode == 307) {
                BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), false);
                InvokerVPlayerCb.onEnded(getListener(), "auto_end");
                InvokerVPlayerCb.onEnded(VPControl.getInvokerListener("player"), errorCode + "");
                BdVideoUBC.playDuration(false, false);
                mTask.mPosition = 0;
            }
        } else {
            if (isAD()) {
                if (errorCode == 307) {
                    InvokerVPlayerCb.onEnded(VPControl.getInvokerListener("player"), errorCode + "");
                }
            } else {
                InvokerVPlayerCb.onEnded(getListener(), "");
            }
        }
        // 自动循环播放
        autoLoopVideo(errorCode);
    }

    @Override
    public void onNetworkSpeedUpdate(int speed) {
        BdVideoLog.d(TAG, "onNetworkSpeedUpdate speed: " + speed);

        if (isAttach()) {
            // The control manager receives the engine's percent, or 0 with no engine, not the
            // speed; the speed itself goes only to the listener.
            mControlManager.onNetworkSpeedUpdate(mVideoPlayer != null ? mVideoPlayer.getPercent() : 0);
        }
        InvokerVPlayerCb.onNetworkSpeedUpdate(VPControl.getInvokerListener("player"), speed);
    }

    @Override
    public void onPause() {
        InvokerVPlayerCb.onPaused(getListener());
        // Position and duration are saved to history on every pause, and audio focus is then
        // dropped.
        SeriesUtils.setPosDur(mVideoSeries, mVideoPlayer.getPosition(),mVideoPlayer.getDuration());
        InvokerGmCb.saveHisRecord(mVPType, mVideoSeries);
        InvokerStaticsCb.playDurMark(mTimeStamp + "", false);
        if (isAttach()) {
            mControlManager.onPause(VControl.getControl().isPrepared());
        }

        abandonAudioFocus();
        InvokerVPlayerCb.onPaused(VPControl.getInvokerListener("player"));
    }

    @Override
    public void onResume() {
        BdVideoLog.d(TAG, "onResume");

        InvokerVPlayerCb.onPlayed(getListener());
        // Mirrors onPause: it opens the playing mark and asks for focus again unless muted.
        InvokerStaticsCb.playDurMark(mTimeStamp + "", true);
        if (isAttach()) {
            mControlManager.onResume(VControl.getControl().isPrepared());
        }

        if (!mIsMuteMode) {
            requestAudioFocus();
        }

        InvokerVPlayerCb.onResume(VPControl.getInvokerListener("player"));
    }

    @Override
    public void onStart() {
        BdVideoLog.d(TAG, "onStart");
        if (isAttach()) {
            mControlManager.onStart();
        }
        // The screen is kept on once playback starts; end, endPlay, going to the background and a
        // 307 end in link flows turn this off.
        BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), true);
        InvokerVPlayerCb.onStart(VPControl.getInvokerListener("player"));
        InvokerVPlayerCb.onPlayed(getListener());
        BdVideoUBC.callPlayer();
    }

    @Override
    public void onBufferStart() {
        BdVideoLog.d(TAG, "onBufferStart");
        if (isAttach()) {
            mControlManager.onBufferStart();
        }
        InvokerVPlayerCb.onBufferStart(VPControl.getInvokerListener("player"));
    }

    @Override
    public void onSeekEnd() {
        BdVideoLog.d(TAG, "onSeekEnd");
        InvokerVPlayerCb.onSeekEnd(VPControl.getInvokerListener("player"));
    }

    @Override
    public void onBufferEnd() {
        BdVideoLog.d(TAG, "onBufferEnd");
        if (isAttach()) {
            mControlManager.onBufferEnd();
        }
        InvokerVPlayerCb.onBufferEnd(VPControl.getInvokerListener("player"));
    }

    @Override
    public void onCache(int percent) {
        BdVideoLog.d(TAG, "onCache percent: " + percent);

        if (isAttach()) {
            // The control manager gets the percent clamped to 0..100 (for example 120 becomes
            // 100), while the listener gets the raw value.
            mControlManager.onCache(BdMathUtils.limitRange(0, 100, percent));
        }

        InvokerVPlayerCb.onCache(VPControl.getInvokerListener("player"), percent);
    }

    @Override
    public boolean onInfo(int what, int extra, Object extra2) {
        String ipInfo = "";

        // Every info code goes to both listeners; codes 5000 and 10009 with a string extra are
        // also forwarded as extended info.
        InvokerVPlayerCb.onInfo(getListener(), what + "", extra + "");
        InvokerVPlayerCb.onInfo(VPControl.getInvokerListener("player"), what + "", extra + "");

        if (5000 == what && (extra2 instanceof String)) {
            String url = (String) extra2;
            InvokerVPlayerCb.onInfoExtend(VPControl.getInvokerListener("player"), what + "", url);
        } else if (10009 == what && (extra2 instanceof String)) {
            InvokerVPlayerCb.onInfoExtend(VPControl.getInvokerListener("player"), what + "", (String) extra2);
        } else if (904 == what) {
            String reportDur = extra2 == null ? "" : extra2.toString();
            BdVideoLog.d(TAG, "cyber player duration report :" + reportDur);

            //视频播放端到端耗时 P3_playerCore 视频核心打点
            VideoPerfUtil.endSlot("P3_playerCore");

            //视频播放端到端耗时 P4_prepareExt 视频准备扩展打点
            VideoPerfUtil.startSlot("P4_prepareExt", null);

            if (isAttach()) {
                mControlManager.onInfo(what, extra);
            }

            // The series is read from VControl's current player, which need not be this instance.
            VPlayer vPlayer = VControl.getVPlayer();
            if (vPlayer != null && vPlayer.getVideoSeries() != null) {
                BdVideoSeries bdVideoSeries = vPlayer.getVideoSeries();
                JSONObject json = new JSONObject();
                try {
                    json.put("vid", bdVideoSeries.getVid());
                    if (bdVideoSeries.getClarityList() != null) {
                        json.put("url", bdVideoSeries.getClarityList().getDefaultUrl());
                    }
                    json.put("ext_log", bdVideoSeries.getExtLog());
                    // A null start type is reported as "0", otherwise as the ordinal of the enum.
                    json.put("auto_play", getStartType() == null ? "0" : getStartType().ordinal()+"");
                } catch (JSONException e) {
                    BdVideoLog.w(TAG, Log.getStackTraceString(e));
                }
                VideoPerfUtil.setValue(json, extra2);

                //视频耗时 P4_prepareExt 准备扩展打点
                VideoPerfUtil.endSlot("P4_prepareExt");

                //视频播放端到端耗时结束
                VideoPerfUtil.endFlow();
            }
            // First-frame statistics and the server IP are sent only before any loop restart.
            if (isFirstPlay()) {
                //视频打点
                BdVideoUBC.playDuration(true, false);
                ipInfo = mVideoPlayer != null ? mVideoPlayer.getServerIpInfo() : "";
                BdVideoUBC.firstFrame(ipInfo);
            }
        }

        // Returns false to the engine for every code.
        return false;
    }

    @Override
    public void onErrorInfo(String ipInfo) {
        InvokerVPlayerCb.onErrorInfo(VPControl.getInvokerListener("player"), ipInfo);
    }

    public void end() {
        // Loop restart is switched off and the play duration reported before anything is stopped.
        mIsCouldAutoLoop = false;
        BdVideoLog.d(TAG, "end " + isAttach());
        mVideoPlayer.pause();
        BdVideoUBC.playDuration(false, true, getLoopCount());
        // When VControl's engine is this instance's, the controller stops it, the holder is
        // emptied and every listener is removed; otherwise only this engine and its own listener
        // are dropped.
        if (VControl.getVideoPlayer().equals(mVideoPlayer)) {
            VControl.getControl().stop();
            BdViewOpUtils.removeChilds(getHolder());
            VPControl.removeAllListeners();
        } else {
            mVideoPlayer.stop();
            VPControl.removeListener(getPlayerId());
        }
        // Drops the lifecycle subscription made in onPrepared.
        EventBusWrapper.unregister(this);
        if (isAttach()) {
            BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), false);
            mControlManager.onForceEndAction();
        }
        // Reset so the next play counts as a first play.
        mVideoLoopCount = 0;
    }

    public void endPlay() {
        BdVideoLog.d(TAG, "endPlay");
        BdVideoSystem.setKeepScreenOnOff(VContext.getInstance().getCurActivity(), false);
        // Full screen is left first: the root view is detached and portrait is requested with the
        // controller's orientation.
        if (VControl.getControl().isFullScreen()) {
            BdViewOpUtils.removeView(VControl.getRootView());
            BdVideoSystem.requestPortrait(VContext.getInstance().getCurActivity(), VControl.getControl().getOrientation());
        }
        // The holder is removed from its parent and its weak reference cleared before the
        // controller stops and returns to half mode.
        BdViewOpUtils.removeView(getHolder());
        clearHolder();
        VControl.getControl().stop();
        VControl.getControl().setPlayMode(PlayMode.HALF_MODE);
    }

    public int getDurationMesc() {
        int duration = 0;
        if (isAttach()) {
            // Reads the engine only while attached and returns 0 when detached; the position,
            // playing and played-time getters below use the same guard.
            duration = mVideoPlayer.getDurationMsec();
        }
        BdVideoLog.d(TAG, "duration " + duration);
        return duration;
    }

    public int getPositionMesc() {
        int position = 0;
        if (isAttach()) {
            position = mVideoPlayer.getPositionMsec();
        }
        return position;
    }

    public void setVideoRotation(int degree) {
        mVideoPlayer.setVideoRotation(degree);
    }

    public boolean isPlaying() {
        boolean playing = false;
        if (isAttach()) {
            playing = mVideoPlayer.isPlaying();
        }
        return playing;
    }

    public int getPlayedTime() {
        int res = 0;
        if (isAttach()) {
            res = mVideoPlayer.getPlayedTime();
        }
        return res;
    }

    public String getServerIpInfo() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getServerIpInfo();
        }
        return "";
    }

    public String getPlayerId() {
        return mPlayerId + "";
    }

    public void setStartType(StartType type) {
        mStartType = type;
    }

    public StartType getStartType() {
        return mStartType;
    }

    public int getVideoSrc() {
        // 101 is returned when there is no selected video.
        int src = 101;
        if (mVideoSeries != null && mVideoSeries.getSelectedVideo() != null) {
            src = mVideoSeries.getSelectedVideo().getType();
        }
        return src;
    }

    public void doPlay() {
        // The play page-view and the opening duration mark are sent before the URL is chosen.
        InvokerStaticsCb.onPlayPV(mTask.mTitle, mTask.mWebUrl, mTask.mVideoUrl); // UBC 视频播放打点
        InvokerStaticsCb.playDurMark(mTimeStamp + "", true);
        IVideoPlayerContext context = VideoPlayerRuntime.getVideoPlayerContext();
        String realUrl = mTask.getUrl();
        // Off Wi-Fi, when isDashengCard() holds, the player context may substitute a CDN URL; a
        // differing URL calls setHasReplaceUrl(true), which clears the free proxy before playing.
        if (!BdNetUtils.isNetWifi() && BdNetUtils.isDashengCard()) {
            String replaceUrl = context.getCDNReplaceURL(realUrl);
            if (!TextUtils.equals(replaceUrl, realUrl)) {
                setHasReplaceUrl(true);
                realUrl = replaceUrl;
            }
        }
        mVideoPlayer.play(realUrl);
        // Set after play starts so a later end can auto-loop.
        mIsCouldAutoLoop = true;
    }

    public boolean prepare() {
        // Configures the engine like setVideoSeries, without the proxy or HTTP header, and
        // prepares it; returns false only when there is no engine.
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoUrl(mTask.mVideoUrl);
            mVideoPlayer.setUserAgent(BaiduIdentityManager.getInstance().getOriginUserAgent());
            mVideoPlayer.setStageInfo(mVPType.toString(), mTask.mWebUrl, mTask.mTitle);
            mVideoPlayer.setVideoSeries(mVideoSeries);
            mVideoPlayer.setVideoType(getVideoType());
            mVideoPlayer.prepare();
            return true;
        } else {
            return false;
        }
    }

    public void play() {
        // Playback needs attachment and a non-empty task URL; either failure returns quietly.
        if (!isAttach()) {
            BdVideoLog.d(TAG, "play deattach");
            return;
        }
        if (TextUtils.isEmpty(mTask.getUrl())) {
            BdVideoLog.d(TAG, "play-1");
            return;
        }

        // The initial mode wins when it differs; otherwise the current mode is applied again so
        // the views refresh.
        if (mInitMode != null && mInitMode != VControl.getControl()
                .getPlayMode()) {
            VControl.getControl().updatePlayMode(mInitMode);
        } else {
            VControl.getControl().updatePlayMode(
                    VControl.getControl().getPlayMode());
        }

        // In half or live mode the root view is moved into the holder only when it does not
        // already show this engine's video view, so repeated play calls do not rebuild the views.
        if (VControl.getControl().isHalfScreen()) {
            if (!VControl.getRootView().hasSameVideoView(
                    mVideoPlayer.getBVideoView())) {
                BdViewOpUtils.removeChilds(getHolder());
                BdViewOpUtils.removeView(VControl.getRootView());
                BdViewOpUtils.attachView(VControl.getRootView(), getHolder());
            }
        } else if (VControl.getControl().isLive()) {
            if (!VControl.getRootView().hasSameVideoView(
                    mVideoPlayer.getBVideoView())) {
                BdViewOpUtils.removeChilds(getHolder());
                BdViewOpUtils.removeView(VControl.getRootView());
                BdViewOpUtils.attachView(VControl.getRootView(), getHolder());
            }
        }

         // Focus is requested only when not muted.
         if (!mIsMuteMode) {
            requestAudioFocus();
        }

        if (isAttach()) mControlManager.onBeginPlayAction();
        VControl.getControl().registerReceivers();

        // The network gate: with no check, on Wi-Fi, or when isWifiOrDashengCard holds, play at
        // once. On 3G, play with a toast when the context allows it, otherwise show the network
        // tips and do not start. With the network down, play. Any other non-Wi-Fi case starts
        // nothing.
        if (needCheckNet()) {
            if (!BdNetUtils.isWifiOrDashengCard()) {
                if (BdNetUtils.isNet3G()) {
                    if (VideoPlayerRuntime.getVideoPlayerContext()
                            .canPlayWithoutWifi()) {

                        doPlay();

                        String restVideoSize = BdVideoUtils.getRestVideoSize();
                        Context context = VContext.getInstance().getAppContext();
                        StringBuilder netTip = new StringBuilder(context
                                .getString(R.string.player_message_network_3g));
                        // The remaining size is appended when known; for example "35.2" adds a new
                        // line, the size tip text and "35.2MB".
                        if (!restVideoSize.isEmpty()) {
                            netTip.append("，\n");
                            netTip.append(context.getString(R.string.video_net_tip_size_toast));
                            netTip.append(restVideoSize).append("MB");
                        }
                        UniversalToast.makeText(context.getApplicationContext(), netTip)
                                .showToast();
                        BdVideoUBC.netTips("toast_show", 1);
                    } else {
                        // Nothing plays here; the control manager and the invoker are only told to
                        // show the tips.
                        if (isAttach()) mControlManager.onShowNetTips();
                        InvokerVPlayerCb.onShowNetTips();
                    }
                } else if (BdNetUtils.isNetDown()) {
                    doPlay();
                }
            } else {
                doPlay();
            }
        } else {
            doPlay();
        }
    }

    public boolean isMuteMode() {
        return mIsMuteMode;
    }

    public VideoMeta getVideoMeta() {
        return mVideoMeta;
    }

    public boolean isSupportedOrientation() {
        return mIsSupportOrientation;
    }

    public void setSupportOrientation(boolean isSupportOrientation) {
        mIsSupportOrientation = isSupportOrientation;
        // The orientation helper is switched on or off immediately, not on the next play.
        if (isSupportOrientation) {
            VControl.getControl().enableOrientationEventHelper();
        } else {
            VControl.getControl().disableOrientationEventHelper();
        }
    }

    public PlayMode getInitMode() {
        return mInitMode;
    }

    public boolean isNotHalf() {
        return mIsNotHalf;
    }

    public boolean needCheckNet() {
        return mIsNeedCheckNet;
    }

    public void setNeedCheckNet(boolean isNeedCheckNet) {
        mIsNeedCheckNet = isNeedCheckNet;
    }

    public VPlayerTask getTask() {
        return mTask;
    }

    public BdVideoSeries getVideoSeries() {
        return mVideoSeries;
    }

    public VPlayerSettings getSettings() {
        return mSettings;
    }

    public ISuffixAdListener getSuffixAdListener() {
        return mSuffixAdListener;
    }

    public void setSuffixAdListener(ISuffixAdListener suffixAdListener) {
        mSuffixAdListener = suffixAdListener;
    }

    public void updateView(int state) {
        // Passes the play mode, the engine condition and the given state to the root view; it does
        // nothing when detached or without an engine.
        if (isAttach() && mVideoPlayer != null) {
            BdVideoLog.d(TAG, "updateView " + mVideoPlayer.getCond() + " " + state);
            VControl.getRootView().updateView(VControl.getControl().getPlayMode(), mVideoPlayer.getCond(), state);
        }
    }

    // callback for player detach
    public void onPlayerDetached() {
        BdVideoLog.d(TAG, "onPlayerDetached " + this);
        // Only the "player" listener is told of the detach.
        InvokerVPlayerCb.onPlayerDetached(VPControl.getInvokerListener("player"));
    }

    /**
     * Reacts only while an activity is current and the player is not muted, and does its work on
     * the UI thread. Transient and permanent loss both pause and drop focus, but only while
     * playing; a focus gain does nothing, so nothing here resumes playback.
     */
    public class AudioFocusChangedListener implements AudioManager.OnAudioFocusChangeListener {

        /**
         * Private, so instances come only from requestAudioFocus.
         */
        private AudioFocusChangedListener() {
        }

        @Override
        public void onAudioFocusChange(final int focusChange) {
            Activity activity = VContext.getInstance().getCurActivity();

            if (activity == null) {
                return;
            }

            if (mIsMuteMode) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (focusChange) {
                        // Pause playback
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (isPlaying()) {
                                pauseInside();
                                // Abandoning nulls the manager and this listener field, so the
                                // next request creates a new listener.
                                abandonAudioFocus();
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (isPlaying()) {
                                pauseInside();
                                abandonAudioFocus();
                            }
                            break;
                    }
                }
            });
        }
    }
}
