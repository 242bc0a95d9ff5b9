/*
 * Builds a hidden 160 dp column anchored to the end edge, with one 44 dp row per entry of SPEEDS,
 * each row tagged with its float speed. show highlights the row equal to the shared
 * AbsNewControlLayer.sSpreed and reveals the column. A row click writes sSpreed, sets the player's
 * speed, updates the parent layer's speed button and tip when present, and hides the menu.
 * Switching to half screen, completion and playback errors also hide it.
 */
package com.baidu.searchbox.player.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.component.AbsLayerComponent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.layer.AbsNewControlLayer;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The speed menu of the full-screen panel: a column of speeds at the end of the screen; a tap plays
 * at that speed (kept in AbsNewControlLayer.sSpreed), tells the speed button and shows the tip.
 */
public class VideoSpeedMenuView extends AbsLayerComponent implements View.OnClickListener {
    /**
     * The array order is the rows' top-to-bottom order, and each value is also the row's tag that
     * onClick and show read back.
     */
    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private LinearLayout mMenu;

    @Override
    public View getContentView() {
        return mMenu;
    }

    @Override
    public void initComponent() {
        mMenu = new LinearLayout(getContext());
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setGravity(Gravity.CENTER);
        // 0xCC000000 is black at about 80% opacity.
        mMenu.setBackgroundColor(0xCC000000);
        mMenu.setLayoutParams(new FrameLayout.LayoutParams(InvokerUtils.di2pi(160),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        for (float speed : SPEEDS) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            item.setText(getContext().getString(R.string.player_speed_value, String.valueOf(speed)));
            item.setTag(speed);
            item.setOnClickListener(this);
            mMenu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    InvokerUtils.di2pi(44)));
        }
        mMenu.setVisibility(View.GONE);
    }

    public void show() {
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            TextView item = (TextView) mMenu.getChildAt(i);
            // Exact float equality matches when sSpreed holds one of these same tag values, as
            // onClick stores them; the current speed is drawn in 0xFF3C76FF and the others in
            // white.
            item.setTextColor((float) item.getTag() == AbsNewControlLayer.sSpreed ? 0xFF3C76FF : Color.WHITE);
        }
        mMenu.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        float speed = (float) v.getTag();
        AbsNewControlLayer.sSpreed = speed;
        getVideoPlayer().setSpeed(speed);
        // mParent must be an AbsNewControlLayer, or this cast throws ClassCastException.
        AbsNewControlLayer layer = (AbsNewControlLayer) mParent;
        if (layer.getVideoControlSpeedBtn() != null) {
            layer.getVideoControlSpeedBtn().updateSpeed(speed);
        }
        if (layer.getSpeedTipComponent() != null) {
            layer.getSpeedTipComponent().showSpeedTip(speed);
        }
        hide();
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("layer_event_switch_half".equals(event.getAction())
                || "player_event_on_complete".equals(event.getAction())
                || "player_event_on_error".equals(event.getAction())) {
            hide();
        }
    }
}
