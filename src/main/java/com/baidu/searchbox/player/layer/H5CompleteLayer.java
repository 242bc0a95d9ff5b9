/*
 * Shows the end-of-video screen: a replay button and, in full mode, a title bar, inflated into one
 * container. Both start invisible; completion and the full or half screen switches decide which of
 * them shows, and replay or a new start hides them again. The title bar's share, barrage and
 * download callbacks do nothing, and back returns the player to half screen.
 */
package com.baidu.searchbox.player.layer;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.ui.BdLayerTitleBarView;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.widget.ImageTextView;
import com.baidu.searchbox.videoplayer.ui.R;

public class H5CompleteLayer extends FeedBaseLayer implements BdLayerTitleBarView.ITitleBarClick,
        View.OnClickListener {

    private BdLayerTitleBarView mTitleBar;
    private ImageTextView mReplayButton;
    public FrameLayout mContainer;

    public H5CompleteLayer() {
        // The container exists from construction; initLayer later inflates the layout into it.
        mContainer = new FrameLayout(mContext);
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        return new int[]{4, 3, 2};
    }

    @Override
    public void initLayer() {
        super.initLayer();
        // Inflating with mContainer as root attaches the layout to it and returns the container,
        // so the lookups below search inside it.
        View inflate = View.inflate(mContext, R.layout.bd_layer_h5_complete, mContainer);

        mReplayButton = inflate.findViewById(R.id.h5_replay);
        mReplayButton.setIconAndTitle(
                R.drawable.new_player_replay_button_selector, R.string.player_common_replay);
        mReplayButton.setTextColor(R.drawable.video_player_quick_share_item);
        mReplayButton.setOnClickListener(this);
        mReplayButton.setVisibility(View.INVISIBLE);

        mTitleBar = inflate.findViewById(R.id.bd_layer_title);
        mTitleBar.setListener(this);
        mTitleBar.hideBarrageBtn();
        mTitleBar.changeShareBtnVisibility(View.INVISIBLE);
        mTitleBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The title changes only when a series with a selected video exists; otherwise the bar keeps
     * its old text.
     */
    private void setVideoTitle() {
        final BdVideoSeries videoSeries = getBindPlayer().getVideoSeries();
        if (videoSeries != null && videoSeries.getSelectedVideo() != null) {
            mTitleBar.setVideoTitle(
                    videoSeries.getSelectedVideo().getTitle(),
                    videoSeries.getTitleSizePx());
        }
    }

    private void updateDownLoadStatus() {
        final BdVideoSeries videoSeries = getBindPlayer().getVideoSeries();
        if (videoSeries != null) {
            mTitleBar.updateDownloadBtn(videoSeries);
        }
    }

    @Override
    public void onBack() {
        getBindPlayer().switchToHalf(2);
    }

    @Override
    public void onShareClick() {
        // do nothing.
    }

    @Override
    public void onBarrageClick(boolean isShowBarrage) {
        // do nothing.
    }

    @Override
    public void onDownLoad() {
        // do nothing.
    }

    @Override
    public void onClick(View v) {

        // Replay posts layer_event_click_replay, resumes the player, notifies the callbacks and
        // hides both views so the finished screen does not cover playback.
        if (v.equals(mReplayButton)) {
            sendEvent(LayerEvent.obtainEvent("layer_event_click_replay"));
            getBindPlayer().resumePlayer(true);
            getBindPlayer().getPlayerCallbackManager().onReplayBtnClick();
            mTitleBar.setVisibility(View.INVISIBLE);
            mReplayButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_start".equals(event.getAction())) {
            mTitleBar.setVisibility(View.INVISIBLE);
            mReplayButton.setVisibility(View.INVISIBLE);
        } else if ("control_event_show_tip".equals(event.getAction())) {
            // A tip hides the whole container, not just its two views.
            mContainer.setVisibility(View.INVISIBLE);
        } else if ("control_event_update_download".equals(event.getAction())) {
            updateDownLoadStatus();
        }
    }

    @Override
    public void onLayerEventNotify(@NonNull VideoEvent event) {

        // After completion, half screen shows only the replay button; full screen also shows the
        // title bar and refreshes its text.
        if ("layer_event_switch_half".equals(event.getAction())) {
            if (getBindPlayer().isComplete()) {
                mTitleBar.setVisibility(View.INVISIBLE);
                mReplayButton.setVisibility(View.VISIBLE);
            }
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            if (getBindPlayer().isComplete()) {
                mTitleBar.setVisibility(View.VISIBLE);
                setVideoTitle();
                mReplayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        super.onPlayerEventNotify(event);
        if ("player_event_on_complete".equals(event.getAction())) {
            // On completion the title bar appears only in full mode, the replay button always.
            mTitleBar.setVisibility(getBindPlayer().isFullMode() ? View.VISIBLE : View.INVISIBLE);
            mReplayButton.setVisibility(View.VISIBLE);
        } else if ("player_event_set_data".equals(event.getAction())) {
            // New data refreshes the title in advance, so it is ready when the end screen appears.
            setVideoTitle();
        }
    }
}
