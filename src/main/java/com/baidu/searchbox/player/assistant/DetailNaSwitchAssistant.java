/*
 * Moves one ShortVideoPlayer between its detail-page portrait container and a landscape holder.
 * Portrait uses the player's original control layer; landscape uses a landscape control layer
 * built on first use. The constructor captures the container, control layer, callbacks and share
 * listener so switchToPortrait can restore them. mCurrentIndex tracks the mode (0 portrait, 1
 * landscape), and each switch does nothing if already in that mode or when the player has no
 * series. The incoming control layer is inserted at the index the outgoing one occupied, and the
 * series page tag and statistics content are updated to match the mode.
 */
package com.baidu.searchbox.player.assistant;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.ShortVideoPlayer;
import com.baidu.searchbox.player.callback.BaseVideoPlayerCallbackManager;
import com.baidu.searchbox.player.callback.IBaseVideoPlayerCallback;
import com.baidu.searchbox.player.callback.IVideoPlayerCallback;
import com.baidu.searchbox.player.callback.OnShareListener;
import com.baidu.searchbox.player.layer.ControlLandscapeLayer;
import com.baidu.searchbox.player.layer.ControlLayer;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

/**
 * <p>
 * Desc: 原生详情页播放器切换到横屏/竖屏
 * <br/>
 */
public class DetailNaSwitchAssistant implements ISwitchAssistant {
    private ViewGroup mDetailNaContainer;
    private ControlLayer mDetailNaLayer;
    private ShortVideoPlayer mPlayer;
    private ControlLandscapeLayer mLandscapeLayer;
    private OnShareListener mShareListener;
    private IBaseVideoPlayerCallback mDetailNaCallBack;
    private IVideoPlayerCallback mDetailNaPlayerCallBack;
    private int mCurrentIndex = 0;

    public DetailNaSwitchAssistant(@NonNull ShortVideoPlayer player) {
        mPlayer = player;
        mDetailNaContainer = player.getAttachedContainer();
        mDetailNaLayer = player.getControlLayer();

        BaseVideoPlayerCallbackManager callbackManager = mPlayer.getPlayerCallbackManager();
        mDetailNaPlayerCallBack = callbackManager.getVideoPlayerCallback();
        mDetailNaCallBack = callbackManager.getBaseVideoPlayerCallback();
        mShareListener = callbackManager.getOnShareCallback();
    }

    @Override
    public void setVideoHolder(FrameLayout videoHolder) {

    }

    @Override
    public void update() {

    }

    @Override
    public void switchToLandscape(ViewGroup videoHolder) {
        if (mCurrentIndex != 1 && mPlayer.getVideoSeries() != null) {
            // A negative index means the detail control layer is not in the player, so the switch
            // stops before anything has changed.
            int detailLayerIndex = mPlayer.findLayerIndex(mDetailNaLayer);
            if (detailLayerIndex < 0) {
                return;
            }
            mPlayer.setIsFullMode(true);
            mPlayer.getLayerContainer().detachLayer(mDetailNaLayer, true);
            if (mLandscapeLayer == null) {
                // The container's context must be an Activity for this cast. The layer is built
                // once and reused on later switches.
                mLandscapeLayer = new ControlLandscapeLayer((Activity) mDetailNaContainer.getContext());
                mLandscapeLayer.initLayer();
            }
            // The current session messenger is injected on every switch, then the layer is
            // inserted and its status synced.
            mLandscapeLayer.injectMessenger(mPlayer.getVideoSession().getMessenger());
            mPlayer.getLayerContainer().insertLayer(mLandscapeLayer, detailLayerIndex);
            mLandscapeLayer.syncStatus();
            mPlayer.attachToContainer(videoHolder, false);
            BdVideoSeries series = mPlayer.getVideoSeries();
            // The page tag is changed before statistics content is refreshed, so the refresh
            // carries "landscapePage".
            series.setPage("landscapePage");
            mPlayer.updateVideoPlayerUbcContent(series);
            mCurrentIndex = 1;
        }
    }

    @Override
    public void switchToPortrait() {
        if (mCurrentIndex != 0 && mPlayer.getVideoSeries() != null) {
            // Both guards return before any state changes, so a failed switch leaves the player in
            // landscape.
            if (mDetailNaContainer == null) {
                return;
            }

            int landLayerIndex = mPlayer.findLayerIndex(mLandscapeLayer);
            if (landLayerIndex < 0) {
                return;
            }

            mPlayer.setIsFullMode(false);
            // Restores the callbacks and share listener captured in the constructor.
            mPlayer.setShortVideoPlayerListener(mDetailNaCallBack);
            mPlayer.setPlayerListener(mDetailNaPlayerCallBack);
            mPlayer.getLayerContainer().detachLayer(mLandscapeLayer, true);
            mPlayer.setShareListener(mShareListener);
            mPlayer.getLayerContainer().insertLayer(mDetailNaLayer, landLayerIndex);
            mDetailNaLayer.injectMessenger(mPlayer.getVideoSession().getMessenger());
            mDetailNaLayer.syncStatus();

            mPlayer.attachToContainer(mDetailNaContainer, false);
            BdVideoSeries series = mPlayer.getVideoSeries();
            series.setPage("video_landing");
            mPlayer.updateVideoPlayerUbcContent(series);
            mCurrentIndex = 0;
        }
    }

    @Override
    public void release() {
        // Detaches and releases the landscape layer only if it was ever built; the player itself
        // is not released, only dereferenced.
        if (mLandscapeLayer != null) {
            mPlayer.getLayerContainer().detachLayer(mLandscapeLayer, true);
            mLandscapeLayer.onLayerRelease();
            mLandscapeLayer = null;
        }
        mDetailNaLayer = null;
        mPlayer = null;
        mDetailNaContainer = null;
    }

    @Override
    public boolean supportContinuePlay() {
        // Continue-play is refused while the landscape more menu is showing, and allowed when no
        // landscape layer exists.
        if (mLandscapeLayer != null) {
            return !mLandscapeLayer.isMoreMenuShowing();
        }

        return true;
    }

    @NonNull
    @Override
    public ShortVideoPlayer getPlayer() {
        return mPlayer;
    }
}
