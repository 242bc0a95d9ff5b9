/*
 * Builds a black, full-size cover holding a centred tip and a retry button, hidden at first. The
 * layer hears player events (4) and control events (2). A player error shows the cover. A prepared
 * event, a start or resume control event, or a tap on retry hides it. The tap also asks the bound
 * player to resume from the error.
 */
package com.baidu.searchbox.player.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.videoplayer.R;

/**
 * Covers the player when the video fails to play: a tip and a retry button that plays it again
 * from where it stood; it goes when the video starts again.
 */
public class ErrorLayer extends FeedBaseLayer implements View.OnClickListener {
    private FrameLayout mContainer;
    private TextView mRetryBtn;

    @Override
    public void initLayer() {
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tip = new TextView(mContext);
        tip.setTextColor(Color.WHITE);
        tip.setText(R.string.player_error_tip);
        content.addView(tip);
        mRetryBtn = new TextView(mContext);
        mRetryBtn.setTextColor(Color.WHITE);
        mRetryBtn.setText(R.string.player_error_retry);
        // Ten units go through di2pi and then pad every side of the text, which makes the button's
        // tap area larger than its label.
        int padding = InvokerUtils.di2pi(10);
        mRetryBtn.setPadding(padding, padding, padding, padding);
        mRetryBtn.setOnClickListener(this);
        content.addView(mRetryBtn);
        mContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until the first error event arrives.
        mContainer.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public View getContentView() {
        return mContainer;
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        // 4 is player events and 2 is control events, which reach onPlayerEventNotify and
        // onControlEventNotify.
        return new int[]{4, 2};
    }

    @Override
    public void onClick(View v) {
        // Hidden before the retry runs; if playback fails again, the next error event shows the
        // cover again.
        mContainer.setVisibility(View.GONE);
        // getBindPlayer casts to BaseVideoPlayer, so this layer must be bound to one, or the cast
        // fails here.
        getBindPlayer().resumeFromError();
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_error".equals(event.getAction())) {
            mContainer.setVisibility(View.VISIBLE);
        } else if ("player_event_on_prepared".equals(event.getAction())) {
            // A prepared source also clears the cover, even without a start event.
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        // Either way playback begins again, so a cover left over from an earlier error goes.
        if ("control_event_start".equals(event.getAction()) || "control_event_resume".equals(event.getAction())) {
            mContainer.setVisibility(View.GONE);
        }
    }
}
