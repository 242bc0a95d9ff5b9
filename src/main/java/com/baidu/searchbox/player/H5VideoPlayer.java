/*
 * A BaseVideoPlayer specialised for H5 pages that builds gesture, simple network tip, control,
 * error and completion layers. It lazily creates a LightH5CallBackManager. It tracks isUserPaused
 * so background and foreground transitions only resume playback the user did not pause. A context
 * attached through attachContext overrides getActivity and limits onKeyBack to that activity.
 * onPrepared pauses when the app is not in the foreground and writes the duration into the
 * selected video's total length.
 */
package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.appframework.BdBoxActivityManager;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.callback.LightH5CallBackManager;
import com.baidu.searchbox.player.layer.ControlLayer;
import com.baidu.searchbox.player.layer.ErrorLayer;
import com.baidu.searchbox.player.layer.GestureLayer;
import com.baidu.searchbox.player.layer.H5CompleteLayer;
import com.baidu.searchbox.player.layer.KernelLayer;
import com.baidu.searchbox.player.layer.SimpleNetTipLayer;
import com.baidu.searchbox.player.ubc.BaseVideoStatisticsDispatcher;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;

import java.util.HashMap;

public class H5VideoPlayer extends BaseVideoPlayer {

    /**
     * Set by attachContext and cleared by detachContext. While null, getActivity falls back to the
     * superclass.
     */
    private Context mContext;
    public LightH5CallBackManager mCallbackManager;
    /**
     * Becomes true after pause() and false after resume(); pauseInternal overwrites it with
     * whatever flag it receives.
     */
    private boolean isUserPaused = false;

    public H5VideoPlayer() {
        // With no context given, the application context is used, so getActivity depends on
        // attachContext to return an activity.
        super(AppRuntime.getAppContext());
    }

    public H5VideoPlayer(Context context) {
        super(context);
    }

    @Override
    @Nullable
    public Activity getActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return super.getActivity();
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(context instanceof Activity ? new GestureLayer((Activity) context) : new GestureLayer());
        addLayer(new SimpleNetTipLayer());
        addLayer(new ControlLayer());
        addLayer(new ErrorLayer());
        addLayer(new H5CompleteLayer());
    }

    @Override
    public int getPlayerStageType() {
        return 44;
    }

    @Override
    public LightH5CallBackManager getPlayerCallbackManager() {
        if (mCallbackManager == null) {
            // Created on the first call and reused after that, so callbacks registered through any
            // getter call land on the same manager.
            mCallbackManager = new LightH5CallBackManager();
        }
        return mCallbackManager;
    }

    @NonNull
    @Override
    public BaseVideoStatisticsDispatcher getStatDispatcher() {
        // A new dispatcher is built on every call, keyed by the current mKey.
        return new BaseVideoStatisticsDispatcher(mKey);
    }

    @Override
    public void setVideoInfo(HashMap<Integer, String> videoInfo) {
        // The global barrage switch is set before the superclass applies the new info.
        BarrageViewController.setBarrageSwitch(-1);
        super.setVideoInfo(videoInfo);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (!BdBoxActivityManager.isForeground()) {
            BdVideoLog.d(H5ProxyPlayer.TAG, "background pause");
            // Passing the current isUserPaused keeps the flag unchanged, because pauseInternal
            // writes its argument back.
            pauseInternal(isUserPaused);
        }
        int duration = getDuration();
        if (mVideoSeries != null) {
            BdVideo curVideo = mVideoSeries.getSelectedVideo();
            if (curVideo != null) {
                // The duration is stored as its decimal string, so 120 becomes "120".
                curVideo.setTotalLength("" + duration);
            }
        }
        mVideoSession.getControlEventTrigger().updateDownStatus();
    }

    @Override
    public void pauseInternal(boolean isAudioFocusLoss) {
        super.pauseInternal(isAudioFocusLoss);
        // Records the flag passed in; pause() sets it and resume() clears it again.
        isUserPaused = isAudioFocusLoss;
    }

    @Override
    public void pause() {
        super.pause();
        isUserPaused = true;
    }

    @Override
    public void resume() {
        super.resume();
        isUserPaused = false;
    }

    public void attachContext(H5ProxyPlayer proxyPlayer, Context context) {
        mContext = context;
    }

    public void detachContext() {
        mContext = null;
    }

    public void updateFreeProxy(Object obj) {
        if (mKernelLayer != null && obj instanceof String) {
            mKernelLayer.updateFreeProxy((String) obj);
        }
    }

    public int getVideoWidth() {
        return mKernelLayer != null ? mKernelLayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mKernelLayer != null ? mKernelLayer.getVideoHeight() : 0;
    }

    @Override
    public void switchToHalf(int fromType) {
        super.switchToHalf(fromType);
        // The callback manager is told only after the superclass has finished switching.
        getPlayerCallbackManager().onVideoSwitchToHalf();
    }

    @Override
    public void goBackOrForeground(boolean isBack) {
        super.goBackOrForeground(isBack);
        if (isBack) {
            // With isBack true, playback resumes unless the user paused it or it completed. With
            // false, it pauses and keeps the existing isUserPaused value.
            if (!isUserPaused && !isComplete()) {
                resume();
            }
        } else {
            pauseInternal(isUserPaused);
        }
    }

    public boolean onKeyBack(Activity activity) {
        // Compares by reference, so only the exact attached activity instance reaches the
        // inherited back handling.
        return mContext == activity && onKeyBack();
    }

    public void setSurface(Surface surface) {

    }
}
