/*
 * Places a white speed label at the bottom end of the player. It shows only while the panel is
 * visible in full mode and hides on a switch to half screen. updateSpeed rewrites the label's
 * text. A tap hides the parent control layer's panel first and then shows that layer's speed menu,
 * if it has one.
 */
package com.baidu.searchbox.player.component;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The speed button of the full-screen panel (bottom end): shows the speed and opens the layer's
 * speed menu.
 */
public class VideoControlSpeedBtn extends AbsLayerComponent implements View.OnClickListener {
    private TextView mSpeedBtn;

    @Override
    public View getContentView() {
        return mSpeedBtn;
    }

    @Override
    public void initComponent() {
        mSpeedBtn = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        lp.rightMargin = InvokerUtils.di2pi(60);
        lp.bottomMargin = InvokerUtils.di2pi(12);
        mSpeedBtn.setLayoutParams(lp);
        mSpeedBtn.setTextColor(Color.WHITE);
        mSpeedBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mSpeedBtn.setText(R.string.player_speed_btn);
        mSpeedBtn.setVisibility(View.GONE);
        mSpeedBtn.setOnClickListener(this);
    }

    /** Shows the speed chosen (1.0 shows the button's name). */
    public void updateSpeed(float speed) {
        // Uses an exact float comparison, so only 1.0f shows the plain name. For example, 1.5f
        // fills the value string with "1.5", and 2.0f fills it with "2.0", because String.valueOf
        // keeps the decimal.
        if (speed == 1.0f) {
            mSpeedBtn.setText(R.string.player_speed_btn);
        } else {
            mSpeedBtn.setText(getContext().getString(R.string.player_speed_value, String.valueOf(speed)));
        }
    }

    @Override
    public void onClick(View v) {
        // The cast has no check, so the parent must be an AbsNewControlLayer for a tap to work.
        AbsNewControlLayer layer = (AbsNewControlLayer) mParent;
        // The panel hides before the menu opens; when the layer has no menu, the tap only hides
        // the panel.
        layer.togglePanelVisible(false);
        if (layer.getSpeedMenuView() != null) {
            layer.getSpeedMenuView().show();
        }
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_switch_half".equals(event.getAction())) {
            mSpeedBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        // Shown only for a visible panel in full mode; in half screen every toggle hides it.
        mSpeedBtn.setVisibility(visible && getVideoPlayer().isFullMode() ? View.VISIBLE : View.GONE);
    }
}
