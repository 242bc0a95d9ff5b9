/*
 * Builds and drives the half-screen bottom bar. buildBar, which the landscape bar shares, anchors
 * a container to the player's bottom; it holds a row with the seek bar and a hidden clarity
 * button, plus a hidden clarity panel. initComponent then appends the full-screen button to that
 * row. In this class the container is made visible only by togglePanelVisible in half screen, and
 * a click on the full-screen button removes any bubble before switching to full screen.
 */
package com.baidu.searchbox.player.component;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.ui.BdLayerSeekBar;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * The bottom bar of the half-screen panel: the seek bar, the clarity button (full screen only) and
 * the button that switches the player to full screen; a bubble may point at that button.
 */
public class ControlBottomBarComponent extends BaseBottomBarComponent {
    private ImageView mFullBtn;
    /**
     * The bubble this component currently shows, or null. It is kept so that a new bubble or a
     * click on the full-screen button can remove it.
     */
    private TextView mBubble;

    @Override
    public void initComponent() {
        // buildBar must run first, because it creates the seek bar whose row the full-screen
        // button is then appended to, after the clarity button.
        buildBar(this);
        mFullBtn = new ImageView(getContext());
        mFullBtn.setImageResource(R.drawable.new_player_full_selector);
        mFullBtn.setOnClickListener(this);
        ((LinearLayout) mSeekBar.getParent()).addView(mFullBtn);
        mContainer.setVisibility(View.GONE);
    }

    /**
     * Builds the bar of a bottom bar component: a container at the bottom of the player holding
     * the seek bar and the clarity button, and the clarity panel above them.
     */
    static void buildBar(BaseBottomBarComponent bar) {
        // Static so the landscape bar can use it too. It writes the bar's fields directly, so a
        // bar's mSeekBar and mContainer stay null until it runs.
        FrameLayout container = new FrameLayout(bar.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout row = new LinearLayout(bar.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        bar.mSeekBar = new BdLayerSeekBar(bar.getContext());
        bar.mSeekBar.setSeekBarListener(bar);
        // Zero width with weight 1 lets the seek bar take whatever width the row's other views
        // leave.
        row.addView(bar.mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.mClarityButton = new Button(bar.getContext());
        bar.mClarityButton.setTextColor(Color.WHITE);
        bar.mClarityButton.setBackgroundResource(android.R.color.transparent);
        bar.mClarityButton.setOnClickListener(bar);
        bar.mClarityButton.setVisibility(View.GONE);
        row.addView(bar.mClarityButton);
        container.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.mClarityPanel = new LinearLayout(bar.getContext());
        bar.mClarityPanel.setOrientation(LinearLayout.VERTICAL);
        bar.mClarityPanel.setBackgroundColor(0xCC000000);
        bar.mClarityPanel.setVisibility(View.GONE);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // The panel sits at the bottom end of the container, lifted by di2pi(40) from the bottom
        // edge, where the row lies.
        panelParams.bottomMargin = InvokerUtils.di2pi(40);
        container.addView(bar.mClarityPanel, panelParams);
        bar.mContainer = container;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mFullBtn) {
            dismissBubble();
            getVideoPlayer().switchToFull(1);
        }
    }

    /** Shows, in parent, the bubble that points at the full-screen button. */
    public void showBubble(@NonNull ViewGroup parent) {
        // Any earlier bubble is removed first, so repeated calls leave a single bubble. It takes
        // the same bottom-end place and offset as the clarity panel.
        dismissBubble();
        mBubble = new TextView(getContext());
        mBubble.setText(R.string.player_full_bubble);
        mBubble.setTextColor(Color.WHITE);
        mBubble.setBackgroundColor(0xCC000000);
        int padding = InvokerUtils.di2pi(6);
        mBubble.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        lp.bottomMargin = InvokerUtils.di2pi(40);
        parent.addView(mBubble, lp);
    }

    public void dismissBubble() {
        // Only a bubble still attached to a ViewGroup is detached. The field is cleared in every
        // case, so a second call does nothing.
        if (mBubble != null && mBubble.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBubble.getParent()).removeView(mBubble);
        }
        mBubble = null;
    }

    @Override
    public void onPlayerStyleChanged(boolean isFullMode) {
        super.onPlayerStyleChanged(isFullMode);
        // the landscape layer has its own bar
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void togglePanelVisible(boolean visible, boolean isComplete) {
        super.togglePanelVisible(visible, isComplete);
        // Shown only for a visible panel in half screen: visible=true while the player is in full
        // mode still gives GONE.
        mContainer.setVisibility(visible && !getVideoPlayer().isFullMode() ? View.VISIBLE : View.GONE);
    }
}
