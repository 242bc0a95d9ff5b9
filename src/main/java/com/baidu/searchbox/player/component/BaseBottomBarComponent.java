/*
 * Provides a control layer's bottom bar: a seek bar and a clarity button that toggles a panel with
 * one button per available clarity. onEventNotify turns player and layer events into seek bar
 * updates, clarity rebuilds and panel hiding. Finishing a seek bar drag sends "layer_event_seek"
 * and reports the drag for statistics. Picking a clarity sends "layer_event_change_clarity",
 * switches the player's URL and updates the highlighted button. The parent must be an
 * AbsNewControlLayer because setParent and the touch callbacks cast it. The container, seek bar,
 * clarity button and panel are never created here, so they must be set before events arrive.
 */
package com.baidu.searchbox.player.component;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.player.layer.FeedBaseLayer;
import com.baidu.searchbox.player.ui.BdLayerSeekBar;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.utils.BdClarityUtil;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.videoplayer.R;

import java.util.ArrayList;

public abstract class BaseBottomBarComponent extends AbsLayerComponent implements
        IVideoSeekBarListener, View.OnClickListener {
    public Button mClarityButton;
    public BdLayerSeekBar mSeekBar;
    public ViewGroup mContainer;
    public LinearLayout mClarityPanel;
    public ArrayList<Button> mClarityBtnList;
    /**
     * Each clarity button is as wide as its text and 33 units high after di2pi conversion. All
     * buttons share this one params object.
     */
    public FrameLayout.LayoutParams mClarityPanelParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    InvokerUtils.di2pi(33.0F));
    /**
     * Holds the playback position when a drag starts. It is compared with the final progress for
     * statistics and reset to 0 afterwards.
     */
    public int mStartSeekBarPos;
    /**
     * Holds the key of the clarity in use, which is reported as the old value when the clarity
     * changes.
     */
    public String mCurrentClarity;
    public AbsNewControlLayer mAbsControlLayer;

    /**
     * Colors bt as selected and makes it unclickable, and makes every other button unselected and
     * clickable, so the current clarity cannot be chosen again. Does nothing when the list is
     * empty or bt is null.
     */
    private void refreshClarityBtnState(Button bt) {
        if (mClarityBtnList == null || mClarityBtnList.size() < 1 || bt == null) {
            return;
        }

        for (Button button : mClarityBtnList) {
            if (button.equals(bt)) {
                button.setTextColor(getContext().getResources().getColor(R.color
                        .video_player_clarity_bt_selected));
                button.setClickable(false);
            } else {
                button.setTextColor(getContext().getResources().getColor(R.color
                        .video_player_clarity_bt_unselected));
                button.setClickable(true);
            }
        }
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    public void initClarity() {
        // Rebuilding on each new data set first drops the old buttons. The list stays null until a
        // series with at least two clarities is built.
        if (mClarityBtnList != null) {
            mClarityBtnList.clear();
            mClarityPanel.removeAllViews();
        }

        final ClarityUrlList claritys = getVideoPlayer().getVideoSeries().getClarityList();
        // With fewer than two clarities there is nothing to choose. The button is disabled and
        // shows the standard-definition string, and the panel is left empty.
        if (claritys == null || claritys.size() < 2) {
            mClarityButton.setEnabled(false);
            mClarityButton.setText(getContentView().getResources().getString(R.string
                    .clarity_sd));
            return;
        }

        // The default title is shown first and is overwritten below when a current clarity URL
        // exists.
        mClarityButton.setText(claritys.getDefaultTitle());
        mClarityButton.setEnabled(true);

        mClarityBtnList = new ArrayList<>(claritys.size());
        /* 更新状态栏的清晰度显示 */
        if (claritys.getCurrentClarityUrl() != null) {
            mCurrentClarity = claritys.getCurrentClarityUrl().getKey();
            mClarityButton.setText(claritys.getCurrentClarityUrl().getTitle());
        }

        for (final ClarityUrlList.ClarityUrl clarityUrl: claritys) {
            Button button = new Button(getContext());
            button.setPadding(0, 0, 0, 0);
            button.setBackgroundResource(android.R.color.transparent);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, InvokerUtils.di2pi(12.0F));
            // The initial highlight compares ranks. For example, with ranks 0, 1 and 2 and a
            // current rank of 1, only the second button starts as selected.
            button.setTextColor(
                    clarityUrl.getRank() == claritys.getCurrentRank() ? getContext()
                            .getResources().getColor(R.color.video_player_clarity_bt_selected)
                            : getContext().getResources().getColor(R.color
                            .video_player_clarity_bt_unselected));
            button.setText(clarityUrl.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdClarityUtil.setUserOptionClarity(clarityUrl.getOriginRank());
                    String url = clarityUrl.getUrl();
                    // 替换 CDN 地址
                    if (BdNetUtils.isDashengCard()) {
                        String replaceUrl = VideoPlayerRuntime.getVideoPlayerContext()
                                .getCDNReplaceURL(
                                        url);
                        if (!TextUtils.equals(replaceUrl, url)) {
                            url = replaceUrl;
                            getVideoPlayer().setHasReplaceUrl(true);
                        }
                        clarityUrl.setUrl(url);
                    }
                    // The old and new keys are reported before mCurrentClarity is overwritten, so
                    // this order must stay.
                    if (getStatDispatcher() != null) {
                        getStatDispatcher().onClarityChange(mCurrentClarity, clarityUrl.getKey());
                    }
                    mCurrentClarity = clarityUrl.getKey();
                    VideoEvent event = LayerEvent.obtainEvent("layer_event_change_clarity");
                    // The event carries the current playback position and the chosen clarity under
                    // keys 19 and 7.
                    event.putExtra(19, getVideoPlayer().getPosition());
                    event.putExtra(7, clarityUrl);
                    sendEvent(event);
                    getVideoPlayer().changeClarityUrl(clarityUrl);
                    refreshClarityBtnState((Button) v);
                    mClarityButton.setText(clarityUrl.getTitle());
                    mClarityPanel.setVisibility(View.GONE);
                }
            });
            mClarityPanel.addView(button, mClarityPanelParams);
            mClarityBtnList.add(button);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mClarityButton)) {
            toggleClarityList();
        }
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        // A slide gesture hides the clarity panel and moves the seek bar to the current position
        // plus the offset. For example, curPos 30 with diff 15 shows 45 and reports a drag from 30
        // to 45.
        if ("layer_event_position_slide".equals(event.getAction())) {
            togglePanelVisible(false, false);

            int curPos = (int) event.getExtra(2);
            int diff = (int) event.getExtra(3);
            mSeekBar.setPosition(curPos + diff);
            if (getStatDispatcher() != null) {
                getStatDispatcher().onSeekBarDrags(curPos, curPos + diff);
            }
        } else if ("layer_event_switch_half".equals(event.getAction())) {
            onPlayerStyleChanged(false);
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            onPlayerStyleChanged(true);
        } else if ("player_event_on_prepared".equals(event.getAction())) {
            mSeekBar.setDuration(getVideoPlayer().getDuration());
        } else if ("player_event_on_complete".equals(event.getAction())) {
            togglePanelVisible(false, false);
        } else if ("player_event_set_data".equals(event.getAction())) {
            // New data can bring a different clarity list, so the buttons are rebuilt.
            initClarity();
        } else if ("player_event_on_error".equals(event.getAction())) {
            togglePanelVisible(false, false);
        } else if ("control_event_sync_progress".equals(event.getAction())) {
            // The three extras are passed straight to syncPos in this order.
            int c = (int) event.getExtra(1);
            int s = (int) event.getExtra(2);
            int t = (int) event.getExtra(3);
            mSeekBar.syncPos(c, s, t);
        } else if ("control_event_wake_up_end".equals(event.getAction())) {
            mSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full mode shows the clarity button. Half mode hides both the button and the panel, so a
     * panel open in full screen is not left showing.
     */
    public void onPlayerStyleChanged(boolean isFullMode) {
        if (isFullMode) {
            mClarityButton.setVisibility(View.VISIBLE);
            mSeekBar.switchToFull();
        } else {
            mClarityButton.setVisibility(View.GONE);
            mClarityPanel.setVisibility(View.GONE);
            mSeekBar.switchToHalf();
        }
    }

    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onProgressForward() {

    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
        // Clears the parent's pending auto-hide message so the panel stays up during the drag.
        mStartSeekBarPos = getVideoPlayer().getPosition();
        ((AbsNewControlLayer) mParent).clearDismissPanelMsg();
    }

    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        // Seeks to the bar's progress. Afterwards the parent hides the panel after 3000 ms, and
        // statistics receive the start position and the end progress.
        VideoEvent event = LayerEvent.obtainEvent("layer_event_seek");
        event.putExtra(1, seekBar.getProgress());
        sendEvent(event);

        ((AbsNewControlLayer) mParent).dismissPanelDelay(3000);
        if (getStatDispatcher() != null) {
            getStatDispatcher().onSeekBarDrags(mStartSeekBarPos, seekBar.getProgress());
        }
        mStartSeekBarPos = 0;
    }

    @Override
    public void setParent(FeedBaseLayer parent) {
        super.setParent(parent);
        // A parent that is not an AbsNewControlLayer throws ClassCastException here.
        mAbsControlLayer = (AbsNewControlLayer) parent;
    }

    public void toggleClarityList() {
        // The control layer is told about every open and close made through this toggle.
        if (mClarityPanel.getVisibility() == View.VISIBLE) {
            mClarityPanel.setVisibility(View.GONE);
            mAbsControlLayer.toggleClarityVisible(false);
        } else {
            mClarityPanel.setVisibility(View.VISIBLE);
            mAbsControlLayer.toggleClarityVisible(true);
        }
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        // Only hiding has an effect. Showing the bar leaves the panel closed, so the panel opens
        // only through the clarity button.
        if (!visible) {
            mClarityPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void wakeUpEnd() {
        super.wakeUpEnd();
        // Shows the seek bar again when wake-up ends, as the "control_event_wake_up_end" event
        // also does.
        mSeekBar.setVisibility(View.VISIBLE);
    }
}
