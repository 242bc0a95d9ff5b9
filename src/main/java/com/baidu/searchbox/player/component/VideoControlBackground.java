/*
 * Supplies the control layer's background view, inflated from a layout. It shows the view on a
 * switch to half screen or when the panel is shown, and hides it on a switch to full screen or
 * when the panel is hidden.
 */
package com.baidu.searchbox.player.component;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.videoplayer.R;

public class VideoControlBackground extends AbsLayerComponent {

    private View mVideoBackground;

    @Override
    public View getContentView() {
        // Each call inflates a new view and replaces the field, so later visibility changes act on
        // the view returned last, and they need this method to have run first.
        mVideoBackground = LayoutInflater.from(getContext()).inflate(R.layout.bd_layer_control_bg, null);
        return mVideoBackground;
    }

    @Override
    public void initComponent() {

    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_switch_half".equals(event.getAction())) {
            mVideoBackground.setVisibility(View.VISIBLE);
        } else if ("layer_event_switch_full".equals(event.getAction())) {
            mVideoBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void togglePanelVisible(boolean show, boolean anim) {
        if (show) {
            mVideoBackground.setVisibility(View.VISIBLE);
        } else {
            mVideoBackground.setVisibility(View.GONE);
        }
    }
}
