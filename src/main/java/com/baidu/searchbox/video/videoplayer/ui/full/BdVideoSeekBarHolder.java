/*
 * Extends the base seek bar by inserting play and mute buttons at the start of its first child row
 * and a barrage input at its end. The two buttons act through the VideoControl passed in and then
 * redraw their icons from the control's new state; other clicks go to the base bar. The player's
 * layers set the visibility of the clarity button, the seek bar and the barrage input through
 * these methods. A comment input can take the barrage input's place in the same row.
 */
package com.baidu.searchbox.video.videoplayer.ui.full;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.searchbox.danmakulib.widget.DanmakuPlaceholderEditView;
import com.baidu.searchbox.videoplayer.old.R;
import com.baidu.searchbox.video.videoplayer.control.VideoControl;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;

import java.util.List;

/**
 * The bottom bar of the full-screen player: the seek bar with position and duration and the
 * clarity button (BdFullSeekBar), with the play and mute buttons at its start and the barrage
 * input at its end.
 */
public class BdVideoSeekBarHolder extends BdFullSeekBar implements View.OnClickListener {
    /** Which way the bar lies. */
    public enum SeekBarHolderDirect {
        /**
         * Kept as passed in and only handed back by getSeekBarDirect; nothing in this class lays
         * out differently by it.
         */
        Horizontal, VerticalLeft
    }

    private final VideoControl mControl;
    private final SeekBarHolderDirect mDirect;
    private final ImageView mPlayBtn;
    private final ImageView mMuteBtn;
    private final DanmakuPlaceholderEditView mDanmakuEdit;

    public BdVideoSeekBarHolder(Context context, VideoControl control, SeekBarHolderDirect direct) {
        super(context);
        mControl = control;
        mDirect = direct;
        // The base bar's first child is taken as its horizontal row. If it is missing, the buttons
        // and the barrage input are still created but are never added to the bar.
        LinearLayout row = (LinearLayout) getChildAt(0);
        mPlayBtn = new ImageView(context);
        mPlayBtn.setOnClickListener(this);
        mMuteBtn = new ImageView(context);
        mMuteBtn.setOnClickListener(this);
        mDanmakuEdit = new DanmakuPlaceholderEditView(context);
        if (row != null) {
            // Indexes 0 and 1 put play and then mute before the base bar's own views, and weight 0
            // keeps both at their natural width.
            row.addView(mPlayBtn, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            row.addView(mMuteBtn, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            editLp.gravity = Gravity.CENTER_VERTICAL;
            row.addView(mDanmakuEdit, editLp);
        }
        // The barrage input starts hidden until setDanmakuEditVisibility shows it.
        mDanmakuEdit.setVisibility(View.GONE);
        // mControl is assigned above before these calls run, because both icons are read from its
        // playing and mute state.
        updatePlayBtnState();
        updateMuteBtnState();
    }

    public SeekBarHolderDirect getSeekBarDirect() {
        return mDirect;
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayBtn) {
            // A playing video pauses and a paused one resumes; the icon is then redrawn from the
            // control's state after the call.
            if (mControl.isPlaying()) {
                mControl.pause();
            } else {
                mControl.resume();
            }
            updatePlayBtnState();
        } else if (v == mMuteBtn) {
            // Mute is flipped from the control's current mode, so the button stays right even if
            // the mode was changed elsewhere.
            mControl.muteVideo(!mControl.isMuteMode());
            updateMuteBtnState();
        } else {
            super.onClick(v);
        }
    }

    public void updatePlayBtnState() {
        // Showing the button again here undoes hidePlayBtn.
        mPlayBtn.setVisibility(View.VISIBLE);
        mPlayBtn.setImageResource(mControl.isPlaying() ? R.drawable.new_player_pause_selector
                : R.drawable.new_player_play_selector);
    }

    public void hidePlayBtn() {
        mPlayBtn.setVisibility(View.GONE);
    }

    public void updateMuteBtnState() {
        mMuteBtn.setVisibility(View.VISIBLE);
        // The closed-volume icon means mute is on; this also shows the button again after
        // hideMuteBtn.
        mMuteBtn.setImageResource(mControl.isMuteMode() ? R.drawable.player_volume_close_big
                : R.drawable.player_volume_open_big);
    }

    public void hideMuteBtn() {
        mMuteBtn.setVisibility(View.GONE);
    }

    public void setClarityVisible(boolean visible) {
        updateClarityButtonVisible(visible);
    }

    public void updateClarityButtonVisible(boolean visible) {
        // The clarity view is looked up by id on each call, and nothing happens when the base bar
        // has none; GONE frees its space in the row.
        View clarity = findViewById(R.id.main_video_clarity);
        if (clarity != null) {
            clarity.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The bar has no half-screen button of its own; the title bar carries it. */
    public void updateHalfButtonVisible(boolean visible) {
    }

    public void updateSeekBarVisibility(boolean visible) {
        View seekBar = findViewById(R.id.main_view_seekbar);
        if (seekBar != null) {
            // INVISIBLE rather than GONE keeps the seek bar's space, so the views around it do not
            // move when it hides.
            seekBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** A live video has no position to seek to. */
    public void upadteUI(AbsVPlayer.VPType type) {
        // Only VP_LIVE hides the seek bar; every other type shows it.
        updateSeekBarVisibility(type != AbsVPlayer.VPType.VP_LIVE);
    }

    public DanmakuPlaceholderEditView getDanmakuPlaceholderEditView() {
        return mDanmakuEdit;
    }

    public void setDanmakuEditVisibility(int visibility) {
        mDanmakuEdit.setVisibility(visibility);
    }

    public void setDanmakuEditVisibility(int visibility, boolean enable) {
        mDanmakuEdit.setVisibility(visibility);
        // Besides showing or hiding the input, this sets whether it accepts typing.
        mDanmakuEdit.enableDanmakuEdit(enable);
    }

    public void setDanmakuEditHint(String hint) {
        mDanmakuEdit.setDanmakuEditHint(hint);
    }

    public void setHotDanmakuList(List<String> hotList) {
        mDanmakuEdit.setHotDanmakuList(hotList);
    }

    public void clearDraft() {
        mDanmakuEdit.clearDraft();
    }

    public void dismissPopup() {
        mDanmakuEdit.dismissPopup();
    }

    /** A view of the comment ("tucao") input goes in place of the barrage input. */
    public void addTucaoEdit(View editView) {
        // Returns when the view is null or already has a parent, since addView throws for a view
        // that still has one.
        if (editView == null || editView.getParent() != null) {
            return;
        }
        LinearLayout row = (LinearLayout) getChildAt(0);
        if (row != null) {
            mDanmakuEdit.setVisibility(View.GONE);
            // The view is appended after the hidden barrage input, at the row's end.
            row.addView(editView);
        }
    }
}
