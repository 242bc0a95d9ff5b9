/*
 * Creates a centered replay image that starts hidden, appears on "player_event_on_complete" and
 * hides again on a control start or resume. A tap runs four steps in order: it hides the button,
 * broadcasts "layer_event_click_replay" to the other layers, resumes the player with true, and
 * reports the click to the player's callback manager.
 */
package com.baidu.searchbox.player.component;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.videoplayer.R;

/**
 * The replay button in the middle of the player once the video completed: a tap plays it again.
 */
public class ReplayBtnComponent extends AbsLayerComponent implements View.OnClickListener {
    private ImageView mReplayBtn;

    @Override
    public View getContentView() {
        return mReplayBtn;
    }

    @Override
    public void initComponent() {
        mReplayBtn = new ImageView(getContext());
        mReplayBtn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mReplayBtn.setImageResource(R.drawable.new_player_replay_button_selector);
        // Stays hidden until the player reports completion.
        mReplayBtn.setVisibility(View.GONE);
        mReplayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hidden at once on the tap instead of waiting for the start or resume event that also
        // hides it.
        mReplayBtn.setVisibility(View.GONE);
        // The other layers hear of the replay before the player is asked to resume.
        sendEvent(LayerEvent.obtainEvent("layer_event_click_replay"));
        getVideoPlayer().resumePlayer(true);
        getVideoPlayer().getPlayerCallbackManager().onReplayBtnClick();
    }

    @Override
    public void onEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_complete".equals(event.getAction())) {
            mReplayBtn.setVisibility(View.VISIBLE);
        } else if ("control_event_start".equals(event.getAction())
                || "control_event_resume".equals(event.getAction())) {
            mReplayBtn.setVisibility(View.GONE);
        }
    }
}
