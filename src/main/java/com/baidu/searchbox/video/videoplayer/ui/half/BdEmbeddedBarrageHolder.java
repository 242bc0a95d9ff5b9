/*
 * Embedded-player control strip with a seek bar, elapsed and total time labels, a full-screen
 * button and a barrage on/off button. Seek bar callbacks go first to an optional
 * OnBarrageHolderListener. This class then updates its own time text and, when the drag is
 * released, seeks the player through VControl. Position, duration and buffer values come in from
 * outside, either through syncPosDur or through the single setters. The barrage button reads the
 * current switch from BarrageViewController and reports each new state through the listener.
 */
package com.baidu.searchbox.video.videoplayer.ui.half;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.baidu.android.util.math.BdMathUtils;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.widget.BdTextProgressView;
import com.baidu.searchbox.videoplayer.old.R;

/**
 * Video Seek bar for embedded mode player
 */

public class BdEmbeddedBarrageHolder extends FrameLayout implements BdThumbSeekBar
        .OnBdSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = "BdVideoSeekBarHolder";

    /**
     * Lets one listener receive both the seeking events and the barrage switch changes.
     */
    public interface OnBarrageHolderListener extends BdThumbSeekBar.OnBdSeekBarChangeListener {
        void switchBarrage(boolean isOpen);
    }

    private BdThumbSeekBar mSeekBar;
    private OnBarrageHolderListener mBarrageHolderListener;

    private BdTextProgressView mTextProgressBar;
    private BdTextProgressView mTextDurationBar;

    private ImageView mExpandButton;
    private ImageButton mBarrageButton;

    private Context mContext;

    public BdEmbeddedBarrageHolder(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this frame with a cloned inflater, then registers this object as
     * the seek bar and click listener, so all three controls route into the methods below.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LayoutInflater localInflater = inflater.cloneInContext(mContext);
        localInflater.inflate(R.layout.bd_embedded_barrage_holder_layout, this);

        mSeekBar = (BdThumbSeekBar) findViewById(R.id.embedded_view_seekbar);
        mSeekBar.setProgressColor(getResources().getColor(R.color.danmaku_seek_bar_color));
        mSeekBar.setOnSeekBarChangeListener(this);

        mTextProgressBar = (BdTextProgressView) findViewById(R.id.embedded_progress_text);
        mTextDurationBar = (BdTextProgressView) findViewById(R.id.embedded_duration_text);

        mExpandButton = (ImageView) findViewById(R.id.embedded_full_button);
        mExpandButton.setOnClickListener(this);

        mBarrageButton = (ImageButton) findViewById(R.id.embedded_barrage_switch);
        mBarrageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The expand button switches the shared controller to full-screen mode; the barrage button
        // flips whatever switch state BarrageViewController currently reports.
        if (v.equals(mExpandButton)) {
            VControl.getControl().updatePlayMode(AbsVPlayer.PlayMode.FULL_MODE);
        } else if (v.equals(mBarrageButton)) {
            toggleBarrageSwitch();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // callback is used to setPos et.
    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {
        if (mBarrageHolderListener != null) {
            mBarrageHolderListener.onProgressChanged(seekBar, progress, fromUser);
        }
        // Copies the new progress into the bar and the elapsed-time label, so the label follows
        // the thumb during a drag as well as during playback updates.
        setPosition(progress);
    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
        if (mBarrageHolderListener != null) {
            mBarrageHolderListener.onStartTrackingTouch(seekBar);
        }
    }

    // seekTo the target pos
    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        if (mBarrageHolderListener != null) {
            mBarrageHolderListener.onStopTrackingTouch(seekBar);
        }

        // The listener runs first; the seek then uses the bar's final progress, in the same units
        // as the max set by setDuration.
        VControl.getControl().seekTo(seekBar.getProgress());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BdVideoLog.d(TAG, "onTouchEvent " + event.getAction());
        // Disallowing intercept on down and move keeps ancestors, such as a scrolling list, from
        // taking over a drag that started here; up and cancel release that hold.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true consumes every touch, including actions not listed above, so taps on
        // empty parts of the strip do not reach views beneath it.
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        //Only act when the video has a barrage
        if (!BarrageViewController.hasBarrage()) {
            return;
        }

        //The view has become VISIBLE
        if(visibility == VISIBLE){
            //Keep the button in sync with the stored barrage switch
            setBarrageSwitch(BarrageViewController.getBarrageSwitch());
        }
    }

    public void setBarrageHolderChangeListener(OnBarrageHolderListener listener) {
        mBarrageHolderListener = listener;
    }

    /**
     * Set the Barrage switch state
     * @param isOpen Whether Barrage is open
     */
    public void setBarrageSwitch(boolean isOpen){
        mBarrageButton.setImageResource(isOpen ? R.drawable.barrage_on
                : R.drawable.barrage_off);
        // Precondition: setBarrageHolderChangeListener must be called first, because the listener
        // is used here without a null check. Every icon change is also reported to it, including
        // the resync in onVisibilityChanged.
        mBarrageHolderListener.switchBarrage(isOpen);
    }

    public void setBufferPosition(int pos) {
        if (mSeekBar != null) {
            mSeekBar.setBufferingProgress(pos);
        }
    }

    public void setDuration(int duration) {
        if (mSeekBar != null) {
            mSeekBar.setMax(duration);
        }

        if (mTextDurationBar != null) {
            // Duration text is formatted with the hour flag off, whatever the length.
            String durationText = BdMathUtils.getTextWithSecond(duration, false);
            if (!TextUtils.isEmpty(durationText)) {
                mTextDurationBar.setPositionText(durationText);
            }
        }
    }

    public void setPosition(int position) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }

        // format of progress text
        boolean hasHour = false;
        // The hour format depends on the bar's current max. A max of 3600 or more, e.g. 3700,
        // gives every position an hour part, even a position of 65; a smaller max leaves it out.
        if (mSeekBar != null && mSeekBar.getMax() >= 3600) {
            hasHour = true;
        }

        if (mTextProgressBar != null) {
            String progressText = BdMathUtils.getTextWithSecond(position, hasHour);
            if (!TextUtils.isEmpty(progressText)) {
                mTextProgressBar.setPositionText(progressText);
            }
        }
    }

    public void syncPosDur(int position, int duration, int bufferPosition) {
        // Position is set before duration. On the first sync of a long video, the hour decision in
        // setPosition still uses the previous max, and the new max only takes effect on the next
        // update.
        setPosition(position);
        setDuration(duration);
        setBufferPosition(bufferPosition);
    }

    /**
     * Flip the current barrage switch state
     */
    private void toggleBarrageSwitch() {
        // The new state is the inverse of what BarrageViewController reports, not of the current
        // icon.
        boolean isOpen = !BarrageViewController.getBarrageSwitch();
        setBarrageSwitch(isOpen);
    }

}
