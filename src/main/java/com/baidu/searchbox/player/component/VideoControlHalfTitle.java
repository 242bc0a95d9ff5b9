/*
 * Holds a full-width title of up to two lines at the top of the player. The text is filled from
 * the series' selected video when "player_event_set_data" arrives. It is shown between wakeUpStart
 * and wakeUpEnd and whenever the panel is visible in half screen, and hidden on a switch to full
 * screen. Text and visibility are set on separate paths, so the title can keep an earlier video's
 * text when the series has no selected video.
 */
package com.baidu.searchbox.player.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;

/**
 * The video's title at the top of the half-screen panel: shown with the panel and while the
 * player wakes up (the first seconds of a video that shows its title).
 */
public class VideoControlHalfTitle extends AbsLayerComponent {
    private TextView mTitle;

    @Override
    public View getContentView() {
        return mTitle;
    }

    @Override
    public void initComponent() {
        mTitle = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        mTitle.setLayoutParams(lp);
        // One value from InvokerUtils.di2pi(12) is used as the padding on all four sides.
        int padding = InvokerUtils.di2pi(12);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Long titles wrap to at most two lines and end in an ellipsis instead of making the view
        // taller.
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setVisibility(View.GONE);
    }

    /** Shows the selected video's title. */
    public void sycVideoTitle() {
        BdVideoSeries series = getVideoPlayer().getVideoSeries();
        // Without a series or a selected video the text is left unchanged.
        if (series != null && series.getSelectedVideo() != null) {
            mTitle.setText(series.getSelectedVideo().getTitle());
        }
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("player_event_set_data".equals(event.getAction())) {
            sycVideoTitle();
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void wakeUpStart() {
        // The wake-up shows the title without checking full mode; only the full-screen switch
        // event or a panel toggle hides it again.
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void wakeUpEnd() {
        mTitle.setVisibility(View.GONE);
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        // Shown only while the panel is visible in half screen; in full mode every panel toggle
        // hides it.
        mTitle.setVisibility(visible && !getVideoPlayer().isFullMode() ? View.VISIBLE : View.GONE);
    }
}
