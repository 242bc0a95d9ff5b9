package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.ad.AbsAdLayer;
import com.baidu.searchbox.player.assistant.ISwitchAssistant;
import com.baidu.searchbox.player.callback.IBaseVideoPlayerCallback;
import com.baidu.searchbox.player.callback.OnShareListener;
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

/**
 * The feed's short video player (also kept ready in PlayerCacheAssistant for the video landing
 * page).
 */
public class ShortVideoPlayer extends BaseVideoPlayer {
    private ShortVideoStatisticsDispatcher mStatDispatcher;
    private AbsAdLayer mAdLayer;
    private ISwitchAssistant mSwitchAssistant;
    /** Set in setupLayers (run by the constructor), so it has no initializer. */
    protected ControlLayer mControlLayer;

    public ShortVideoPlayer(@NonNull String key) {
        super(null, new KernelLayer("NormalVideoKernel"), key);
    }

    public ShortVideoPlayer(@Nullable Activity activity, @NonNull String key) {
        super(activity, new KernelLayer("NormalVideoKernel"), key);
    }

    /** The feed player's layers: poster, gestures, net tip, control panel, play-end panels, error, continue play. */
    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(new PosterLayer());
        addLayer(context instanceof Activity ? new GestureLayer((Activity) context) : new GestureLayer());
        addLayer(new NetTipLayer());
        mControlLayer = new ControlLayer();
        addLayer(mControlLayer);
        addLayer(new ShareHalfLayer());
        addLayer(context instanceof Activity ? new ShareFullLayer((Activity) context) : new ShareFullLayer());
        addLayer(new ErrorLayer());
        addLayer(new ContinuePlayLayer());
    }

    @NonNull
    public ControlLayer getControlLayer() {
        return mControlLayer;
    }

    /**
     * Sets the series; with updateOnly, a series with the key the player already has only
     * refreshes its statistics content (the player goes on with what it prepared).
     */
    public void setVideoSeries(@NonNull BdVideoSeries series, boolean updateOnly) {
        if (updateOnly && mVideoSeries != null && series.getNid() != null
                && series.getNid().equals(getVideoUniqueKey())) {
            mVideoSeries = series;
            updateVideoPlayerUbcContent(series);
            return;
        }
        setVideoSeries(series);
    }

    @NonNull
    @Override
    public ShortVideoStatisticsDispatcher getStatDispatcher() {
        if (mStatDispatcher == null) {
            mStatDispatcher = new ShortVideoStatisticsDispatcher(mKey);
        }
        return mStatDispatcher;
    }

    public void setShortVideoPlayerListener(IBaseVideoPlayerCallback callback) {
        getPlayerCallbackManager().setShortVideoPlayerCallback(callback);
    }

    public void setShareListener(OnShareListener shareListener) {
        getPlayerCallbackManager().setOnShareListener(shareListener);
    }

    /** Puts the ad layer over the player's layers, in place of the one it had. */
    public void attachAdLayer(@NonNull AbsAdLayer adLayer) {
        detachAdLayer();
        mAdLayer = adLayer;
        insertLayer(adLayer);
    }

    /** Takes the ad layer out (for another player to show it). */
    @Nullable
    public AbsAdLayer detachAdLayer() {
        AbsAdLayer adLayer = mAdLayer;
        if (adLayer != null) {
            mLayerContainer.detachLayer(adLayer, true);
            mAdLayer = null;
        }
        return adLayer;
    }

    /** The assistant that moves the player between its portrait and landscape places; the one before is released. */
    public void setSwitchAssistant(@Nullable ISwitchAssistant switchAssistant) {
        if (mSwitchAssistant != null && mSwitchAssistant != switchAssistant) {
            mSwitchAssistant.release();
        }
        mSwitchAssistant = switchAssistant;
    }
}
