/*
 * Base for a player layer that shows an end-of-play share panel inside one FrameLayout container
 * and sends share-button clicks to the bound player. When the player reports completion, the layer
 * records the video series, prepares centered layout params for a play-end view and posts a
 * LayerShowEvent. The panel is hidden again on replay, on a resume, start or show-tip control
 * event, on a hide-share-panel layer event, and whenever the player status becomes PLAYING.
 * Showing and hiding both set the container's visibility and report to the player's callback
 * manager.
 */
package com.baidu.searchbox.player.layer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.ShortVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.interfaces.OnQuickShareListener;
import com.baidu.searchbox.player.ubc.IShareLayerUbcDispatcher;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.event.LayerShowEvent;
import com.baidu.searchbox.video.videoplayer.model.ShareMeta;
import com.baidu.searchbox.video.videoplayer.ui.BaseVideoPlayEndUI;

public abstract class AbsShareLayer extends FeedBaseLayer implements OnQuickShareListener {
    /**
     * Set from the bound player in attachPlayEndView when playback completes.
     */
    public BdVideoSeries mSeries;
    public static final String TYPE_WECAHT_FRI = "weixin_friend";
    public static final String TYPE_WECAHT_TIMELINE = "weixin_timeline";
    public static final String TYPE_QQ_FRI = "qqfriend";
    /**
     * Java runs this initializer after the superclass constructor returns, so it uses whatever
     * mContext the superclass has set by then; it is the view getContentView returns.
     */
    public FrameLayout mContainer = new FrameLayout(mContext);
    public boolean mIsQuickShare;
    /**
     * Not assigned in this class; showShareView and hideShareView use it only behind null checks.
     */
    public BaseVideoPlayEndUI mPlayEndUIArea;
    public FrameLayout.LayoutParams mPlayEndParams;

    public AbsShareLayer() {
    }

    public AbsShareLayer(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    @NonNull
    public View getContentView() {
        return mContainer;
    }

    @Nullable
    public IShareLayerUbcDispatcher getStatDispatcher() {
        BaseVideoPlayer player = getBindPlayer();

        // Any other player type gets null, and so does an unbound player, because instanceof is
        // false for null.
        if (player instanceof ShortVideoPlayer) {
            ShortVideoPlayer immersiveVideoPlayer = (ShortVideoPlayer) player;
            return immersiveVideoPlayer.getStatDispatcher();
        }

        return null;
    }

    @Override
    public void onClkQQ() {
        String ext = "light_feedvideo_player_land";
        // The three share buttons pass the same ext string and differ only in the channel type
        // constant handed to the player's share callback.
        getBindPlayer().getPlayerCallbackManager().share(ShareMeta.newInstance(TYPE_QQ_FRI, ext));
    }

    @Override
    public void onClkWeChat() {
        String ext = "light_feedvideo_player_land";
        getBindPlayer().getPlayerCallbackManager().share(ShareMeta.newInstance(TYPE_WECAHT_FRI, ext));
    }

    @Override
    public void onClkFriend() {
        String ext = "light_feedvideo_player_land";
        getBindPlayer().getPlayerCallbackManager().share(ShareMeta.newInstance(TYPE_WECAHT_TIMELINE, ext));
    }

    @Override
    public void onReplay() {
        // The replay event goes out before the player resumes, then the callback manager hears of
        // the click, and hiding last also reports onLayerDismiss.
        sendEvent(LayerEvent.obtainEvent("layer_event_click_replay"));
        getBindPlayer().resumePlayer(true);
        getBindPlayer().getPlayerCallbackManager().onReplayBtnClick();
        hideShareView();
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_resume".equals(event.getAction()) || "control_event_start".equals(event.getAction()) ||  "control_event_show_tip".equals(event.getAction())) {
            hideShareView();
        }
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 3, 5, 2};
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            attachPlayEndView();
            EventBusWrapper.post(new LayerShowEvent("ShareLayer"));
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {
        super.onLayerEventNotify(event);
        if ("layer_event_hide_share_panel".equals(event.getAction())) {
            hideShareView();
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
        super.onPlayerStatusChanged(newStatus, oldStatus);
        // Any change into PLAYING hides the panel, whatever the old status was.
        if (newStatus == PlayerStatus.PLAYING) {
            hideShareView();
        }
    }

    public void attachPlayEndView() {
        mSeries = getBindPlayer().getVideoSeries();
        // Only the params are built here: wrap-content size, centered in the container, for
        // whatever play-end view a subclass adds.
        mPlayEndParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayEndParams.gravity = Gravity.CENTER;
    }

    public void showShareView() {
        if (mPlayEndUIArea != null) {
            mPlayEndUIArea.setVisibility(View.VISIBLE);
        }
        mContainer.setVisibility(View.VISIBLE);
        getBindPlayer().getPlayerCallbackManager().onLayerShow(this);
    }

    public void hideShareView() {
        if (mPlayEndUIArea != null) {
            mPlayEndUIArea.setVisibility(View.INVISIBLE);
        }
        mContainer.setVisibility(View.INVISIBLE);
        getBindPlayer().getPlayerCallbackManager().onLayerDismiss(this);
    }
}
