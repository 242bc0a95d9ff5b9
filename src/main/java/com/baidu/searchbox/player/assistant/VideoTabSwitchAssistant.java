/*
 * Moves a ShortVideoPlayer between its portrait video-channel holder and a full-screen root
 * container by swapping its control layer. The constructor registers the assistant with the
 * player, records the player's current container and control layer, and caches the player's
 * callbacks from its callback manager; update() re-reads that cache. switchToLandscape detaches
 * the item control layer and inserts a lazily built ControlLandscapeLayer at the same index, while
 * switchToPortrait reverses this and reinstalls the cached listeners. mCurrentIndex makes each
 * switch a no-op when the player is already in that mode, and after release both switches return
 * early.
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
 * 视频频道专属全屏切换小助手
 */
public class VideoTabSwitchAssistant implements ISwitchAssistant {

    private ShortVideoPlayer mPlayer;
    private ControlLayer mVideoTabItemLayer;
    private ControlLandscapeLayer mLandscapeLayer;
    private IVideoPlayerCallback mVideoTabPlayerCallBack;
    private IBaseVideoPlayerCallback mVideoTabCallBack;
    private OnShareListener mVideoTabShareListener;
    private ViewGroup mPlayerContainer;
    /**
     * 0 means portrait and 1 means landscape. It is set only as the last step of a completed
     * switch, so any early return leaves the mode unchanged.
     */
    private int mCurrentIndex = 0;

    public VideoTabSwitchAssistant(@NonNull ShortVideoPlayer player) {
        mPlayer = player;
        mPlayer.setSwitchAssistant(this);
        // switchToPortrait reattaches the player to this container unless setVideoHolder has
        // replaced it.
        mPlayerContainer = mPlayer.getAttachedContainer();
        // This is the layer restored in portrait mode. The landscape layer takes over its position
        // in the layer list.
        mVideoTabItemLayer = mPlayer.getControlLayer();
        setupListener();
    }

    @Override
    public void release() {
        // A landscape layer exists only after a switchToLandscape call, so only that layer is
        // detached and released here. The item layer is just dropped.
        if (mLandscapeLayer != null) {
            mPlayer.getLayerContainer().detachLayer(mLandscapeLayer, true);
            mLandscapeLayer.onLayerRelease();
            mLandscapeLayer = null;
        }
        mVideoTabItemLayer = null;
        mPlayer = null;
        mPlayerContainer = null;
    }

    @Override
    public void setVideoHolder(@NonNull FrameLayout container) {
        mPlayerContainer = container;
    }

    /**
     * Caches the player's current callbacks and share listener so that switchToPortrait can put
     * them back on the player.
     */
    public void setupListener() {
        BaseVideoPlayerCallbackManager callbackManager = mPlayer.getPlayerCallbackManager();
        mVideoTabPlayerCallBack = callbackManager.getVideoPlayerCallback();
        mVideoTabCallBack = callbackManager.getBaseVideoPlayerCallback();
        mVideoTabShareListener = callbackManager.getOnShareCallback();
    }

    @Override
    public boolean supportContinuePlay() {
        // Continuing playback is refused while the landscape layer's more menu is showing. It is
        // always allowed when no landscape layer exists.
        if (mLandscapeLayer != null) {
            return !mLandscapeLayer.isMoreMenuShowing();
        }
        return true;
    }

    @Override
    public void switchToLandscape(ViewGroup rootContainer) {
        if (mCurrentIndex != 1) {
            if (mPlayer == null || mPlayer.getVideoSeries() == null) {
                return;
            }
            // Reusing the item layer's index keeps the stacking order. A negative index means the
            // item layer is not attached, so nothing changes.
            int index = mPlayer.findLayerIndex(mVideoTabItemLayer);
            if (index < 0) {
                return;
            }
            mPlayer.setIsFullMode(true);
            mPlayer.getLayerContainer().detachLayer(mVideoTabItemLayer, true);
            // The layer is created on the first switch and reused afterwards. The original
            // container's context is cast to Activity.
            if (mLandscapeLayer == null) {
                mLandscapeLayer = new ControlLandscapeLayer(
                        (Activity) mPlayerContainer.getContext());
                mLandscapeLayer.initLayer();
            }
            // The messenger is injected on every switch, not only at creation, so a reused layer
            // uses the current session.
            mLandscapeLayer.injectMessenger(mPlayer.getVideoSession().getMessenger());
            mPlayer.getLayerContainer().insertLayer(mLandscapeLayer, index);
            mLandscapeLayer.syncStatus();
            mPlayer.attachToContainer(rootContainer, false);
            final BdVideoSeries series = mPlayer.getVideoSeries();
            // Re-sending the series with the "landscapePage" tag attributes later statistics to
            // full screen.
            series.setPage("landscapePage");
            mPlayer.updateVideoPlayerUbcContent(series);
            mCurrentIndex = 1;
        }
    }

    @Override
    public void switchToPortrait() {
        if (mCurrentIndex != 0) {
            if (mPlayer == null || mPlayer.getVideoSeries() == null) {
                return;
            }
            // Without a holder there is nowhere to reattach the player, so the mode stays
            // landscape.
            if (mPlayerContainer == null) {
                return;
            }
            int index = mPlayer.findLayerIndex(mLandscapeLayer);
            if (index < 0) {
                return;
            }
            mPlayer.setIsFullMode(false);
            // The listeners cached by setupListener go back on the player before the layers are
            // swapped.
            mPlayer.setShortVideoPlayerListener(mVideoTabCallBack);
            mPlayer.setPlayerListener(mVideoTabPlayerCallBack);
            mPlayer.getLayerContainer().detachLayer(mLandscapeLayer, true);
            mPlayer.setShareListener(mVideoTabShareListener);
            mPlayer.getLayerContainer().insertLayer(mVideoTabItemLayer, index);
            mVideoTabItemLayer.injectMessenger(mPlayer.getVideoSession().getMessenger());
            mVideoTabItemLayer.syncStatus();
            mVideoTabItemLayer.sycVideoTitle();
            mPlayer.attachToContainer(mPlayerContainer, false);
            BdVideoSeries series = mPlayer.getVideoSeries();
            // The page tag returns to "videoChannel" and is re-sent, mirroring the landscape
            // switch.
            series.setPage("videoChannel");
            mPlayer.updateVideoPlayerUbcContent(series);
            mCurrentIndex = 0;
        }
    }

    @Override
    public void update() {
        setupListener();
    }

    @Override
    @NonNull
    public ShortVideoPlayer getPlayer() {
        return mPlayer;
    }
}
