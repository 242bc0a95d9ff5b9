/*
 * Plays short videos in an ad context with a fixed stack of layers: poster, gesture, network tip,
 * ad control, half and full share, error and continue-play. It also writes watch history for the
 * current series at three points. On completion it saves position 0, on release it saves the live
 * position, and before a new series replaces it, it saves the position captured at the last
 * stop(). A flag records whether the last pause came from the user, so returning to the foreground
 * resumes playback only when the user did not pause. Barrage is switched off when the player is
 * set up and again before every play.
 */
package com.baidu.searchbox.player.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.callback.IBaseVideoPlayerCallback;
import com.baidu.searchbox.player.callback.IPlayNextVideoCallback;
import com.baidu.searchbox.player.callback.OnShareListener;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.HistoryUtils;
import com.baidu.searchbox.player.layer.ContinuePlayLayer;
import com.baidu.searchbox.player.layer.ControlLayer;
import com.baidu.searchbox.player.layer.ErrorLayer;
import com.baidu.searchbox.player.layer.GestureLayer;
import com.baidu.searchbox.player.layer.KernelLayer;
import com.baidu.searchbox.player.layer.NetTipLayer;
import com.baidu.searchbox.player.layer.PosterLayer;
import com.baidu.searchbox.player.layer.ShareFullLayer;
import com.baidu.searchbox.player.layer.ShareHalfLayer;
import com.baidu.searchbox.player.ubc.ShortVideoStatisticsDispatcher;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.model.SeriesUtils;
import com.baidu.searchbox.video.videoplayer.ui.IVideoUpdateStrategy;
import com.baidu.searchbox.video.videoplayer.ui.VideoDefaultStrategy;

public class AdShortVideoPlayer extends BaseVideoPlayer {
    private static final String TAG = "AdShortVideoPlayer";
    private ControlLayer mControlLayer;
    private ShortVideoStatisticsDispatcher mStatDispatcher;
    /**
     * Set by pauseInternal and cleared by the overridden pause() and resume(). goBackOrForeground
     * reads it to decide whether to auto-resume and which pause kind to pass on.
     */
    private boolean isUserPaused = false;
    /**
     * mLastPosition and mLastDuration are filled in stop(). setVideoSeries uses them to save the
     * outgoing series' progress from values read before stopping.
     */
    private int mLastPosition;
    private int mLastDuration;

    private VideoDefaultStrategy mStrategy = new VideoDefaultStrategy();
    /**
     * Becomes 1 after start(true) and 0 after start(false). A plain start() leaves the previous
     * value, which getStartType reports.
     */
    private int mStartType = 0;

    public AdShortVideoPlayer(@NonNull String key) {
        super(null, new KernelLayer("NormalVideoKernel"), key);
    }

    public AdShortVideoPlayer(KernelLayer layer, @NonNull String key) {
        super(null, layer, key);
    }

    public AdShortVideoPlayer(@Nullable Activity activity, @NonNull String key) {
        super(activity, new KernelLayer("NormalVideoKernel"), key);
    }

    @Override
    public void onCompletion() {
        // Position 0 means the saved history record points back to the start of a finished video.
        SeriesUtils.setPosDur(mVideoSeries, 0, getDuration());
        HistoryUtils.saveHistoryRecord(mVideoSeries);
        super.onCompletion();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Once the kernel is prepared, playback jumps to the position stored in the task, so a
        // video resumes where the task says.
        seekTo(mTask.mPosition);
    }

    @Override
    public int getPlayerStageType() {
        return 23;
    }

    @Override
    public void release() {
        // Position and duration are read and saved before super.release() runs.
        SeriesUtils.setPosDur(mVideoSeries, getPosition(), getDuration());
        HistoryUtils.saveHistoryRecord(mVideoSeries);
        super.release();
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(new PosterLayer());
        // The gesture layer gets the Activity only when the context is one; otherwise it uses the
        // no-argument constructor. The full share layer below follows the same rule.
        addLayer(context instanceof Activity ? (new GestureLayer((Activity) context)) : (new GestureLayer()));
        addLayer(new NetTipLayer());
        // The field is assigned while the layer is added, so getControlLayer returns this same
        // AdControlLayer instance.
        addLayer(mControlLayer = new AdControlLayer());
        addLayer(new ShareHalfLayer());
        addLayer(context instanceof Activity ? (new ShareFullLayer((Activity) context)) : (new ShareFullLayer()));
        addLayer(new ErrorLayer());
        addLayer(new ContinuePlayLayer());
    }

    @Override
    public int getStartType() {
        return mStartType;
    }

    @Override
    @NonNull
    public IVideoUpdateStrategy getStrategy() {
        return mStrategy;
    }

    @Override
    public void doPlay() {
        // The barrage switch is set to -1 and barrage turned off before each play, not only at
        // init.
        BarrageViewController.setBarrageSwitch(-1);
        BarrageViewController.setBarrageOn(false);
        super.doPlay();
    }

    @Override
    public void pause() {
        super.pause();
        // Whatever pauseInternal set during super.pause(), the flag ends false here. A later
        // foreground return with updateUI false will therefore resume playback.
        isUserPaused = false;
    }

    @Override
    public void goBackOrForeground(boolean isBackOrForeground) {
        // Delegates with updateUI false, so the foreground case auto-resumes unless the user
        // paused.
        goBackOrForeground(isBackOrForeground, false);
    }

    @Override
    public void switchToFull(int type) {
        super.switchToFull(type);
        getPlayerCallbackManager().onVideoSwitchToFull();
    }

    @Override
    public void switchToHalf(int type) {
        super.switchToHalf(type);
        getPlayerCallbackManager().onVideoSwitchToHalf();
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        BarrageViewController.setBarrageSwitch(-1);
    }

    @NonNull
    public ControlLayer getControlLayer() {
        return mControlLayer;
    }

    @NonNull
    @Override
    public ShortVideoStatisticsDispatcher getStatDispatcher() {
        if (mStatDispatcher == null) {
            // Created once on first request with the player key, then reused.
            mStatDispatcher = new ShortVideoStatisticsDispatcher(mKey);
        }
        return mStatDispatcher;
    }

    @Override
    public boolean hasVid() {
        // True only when a series is set and its vid is non-empty. A null series or an empty vid
        // gives false.
        return mVideoSeries != null && !TextUtils.isEmpty(mVideoSeries.getVid());
    }

    @Override
    public boolean isPlayerMute() {
        return isMute();
    }

    public void setShortVideoPlayerListener(IBaseVideoPlayerCallback baseVideoPlayerCallback) {
        getPlayerCallbackManager().setShortVideoPlayerCallback(baseVideoPlayerCallback);
    }

    public void setShareListener(OnShareListener shareListener) {
        getPlayerCallbackManager().setOnShareListener(shareListener);
    }

    public void start(boolean autoPlay) {
        // For example, start(true) stores 1, then start() begins playback.
        mStartType = autoPlay ? 1 : 0;
        start();
    }

    /**
     * With updateUI true this calls the base pause directly and skips this class's override, so
     * isUserPaused keeps whatever pauseInternal set. With false it goes through the override,
     * which clears the flag.
     */
    public void pause(boolean updateUI) {
        if (updateUI) {
            super.pause();
        } else {
            pause();
        }
    }

    @Override
    public void pauseInternal(boolean userPause) {
        isUserPaused = userPause;
        super.pauseInternal(userPause);
    }

    /**
     * Mirrors pause(boolean): true calls the base resume and skips the flag reset in the override;
     * false goes through the override and clears the flag.
     */
    public void resume(boolean updateUI) {
        if (updateUI) {
            super.resume();
        } else {
            resume();
        }
    }

    @Override
    public void resume() {
        super.resume();
        isUserPaused = false;
    }

    /**
     * When isBackOrForeground is true, playback resumes unless the user paused or updateUI is
     * true. When it is false, pauseInternal gets the current flag so the pause kind is kept.
     * Example: the user pauses, so the flag is true; going back passes true, and coming forward
     * leaves playback paused.
     */
    public void goBackOrForeground(boolean isBackOrForeground, boolean updateUI) {
        super.goBackOrForeground(isBackOrForeground);

        if (isBackOrForeground) {
            if (!isUserPaused && !updateUI) {
                resume();
            }
        } else {
            pauseInternal(isUserPaused);
        }
    }

    public void setControlLayerVisibility(int visibility) {
        // Posts a layer event carrying the requested visibility as an extra, so the control layer,
        // not the player, changes what is shown.
        VideoEvent event = LayerEvent.obtainEvent("layer_event_switch_control_layer_visible");
        event.putExtra(18, visibility);
        sendEvent(event);
    }

    @Override
    public void setVideoSeries(@NonNull BdVideoSeries series) {
        // Skipped for the first series. Later the previous series is saved with the snapshot taken
        // in stop().
        if (mVideoSeries != null) {
            SeriesUtils.setPosDur(mVideoSeries, mLastPosition, mLastDuration);
            HistoryUtils.saveHistoryRecord(mVideoSeries);
        }
        // Progress for the selected video and its source URL is handed to the runtime context
        // before the base player takes the new series.
        VideoPlayerRuntime.getVideoPlayerContext().setVideoProgress(series.getSelectedVideo(), series.getSelectedVideo().getSourceUrl(), AppRuntime.getAppContext());
        super.setVideoSeries(series);
    }

    public void setPlayNextVideoCallback(IPlayNextVideoCallback callback) {
        getPlayerCallbackManager().setPlayNextVideoCallback(callback);
    }

    public void setRootClickListener(@Nullable View.OnClickListener listener, boolean gesture) {
        // With gesture true, gesture touch handling is disabled and clicks on the layer container
        // go to the listener. With false, gesture handling is enabled and any click listener is
        // removed; the passed listener is ignored.
        mStrategy.setEnableGestureHandleTouchEvent(!gesture);
        if (gesture) {
            mLayerContainer.setOnClickListener(listener);
        } else {
            mLayerContainer.setOnClickListener(null);
        }
    }

    @Override
    public void stop() {
        // Duration and position are captured before super.stop() so setVideoSeries can save them
        // later.
        mLastDuration = getDuration();
        mLastPosition = getPosition();
        super.stop();
    }

    /**
     * 手动恢复连播功能
     */
    public void resumeContinuePlay() {
        mVideoSession.getControlEventTrigger().resumeContinuePlay();
    }

    /**
     * 手动停止连播功能
     */
    public void stopContinuePlay() {
        mVideoSession.getControlEventTrigger().stopContinuePlay();
    }
}
