/*
 * Builds a horizontal row of a played-time label, a draggable thumb seek bar and a duration label,
 * and keeps the labels in step with the bar. Callers push position and duration in seconds through
 * setPosition, setDuration or syncPos. User drags update the position label at once and pass on to
 * the optional IVideoSeekBarListener set through setSeekBarListener. switchToFull and switchToHalf
 * only toggle the thumb's scaling.
 */
package com.baidu.searchbox.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener;
import com.baidu.searchbox.video.videoplayer.invoker.InvokerUtils;
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar;

import java.util.Locale;

/**
 * The control panel's seek bar: the played time, the bar the user drags and the duration
 * (seconds). Its drags go to the listener (the bottom bar).
 */
public class BdLayerSeekBar extends LinearLayout implements BdThumbSeekBar.OnBdSeekBarChangeListener {
    private TextView mPositionView;
    private TextView mDurationView;
    private BdThumbSeekBar mSeekBar;
    @Nullable
    private IVideoSeekBarListener mListener;

    public BdLayerSeekBar(Context context) {
        this(context, null);
    }

    public BdLayerSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mPositionView = newTimeView(context);
        mSeekBar = new BdThumbSeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(this);
        mDurationView = newTimeView(context);
        addView(mPositionView);
        // Width 0 with weight 1 lets the bar take all the space the two labels leave; its height
        // is 20 dp converted to pixels by di2pi.
        addView(mSeekBar, new LayoutParams(0, InvokerUtils.di2pi(20), 1));
        addView(mDurationView);
        // Starting at 0 shows 00:00 on both labels before any video data arrives.
        setPosition(0);
        setDuration(0);
    }

    private static TextView newTimeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int padding = InvokerUtils.di2pi(8);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /** m:ss, or h:mm:ss from an hour on. */
    private static String formatTime(int seconds) {
        // Negative input is clamped to 0. Example: 3725 gives h=1, m=(3725%3600)/60=1, s=5, so
        // 1:01:05, while 125 gives 02:05. Locale.US keeps ASCII digits whatever the device locale.
        seconds = Math.max(0, seconds);
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public void setSeekBarListener(@Nullable IVideoSeekBarListener listener) {
        mListener = listener;
    }

    public void setPosition(int position) {
        mSeekBar.setProgress(position);
        mPositionView.setText(formatTime(position));
    }

    public void setDuration(int duration) {
        mSeekBar.setMax(duration);
        mDurationView.setText(formatTime(duration));
    }

    /** Position and duration in seconds, buffered part in percent. */
    public void syncPos(int position, int duration, int bufferPercent) {
        mSeekBar.syncPos(position, duration, bufferPercent);
        mPositionView.setText(formatTime(position));
        mDurationView.setText(formatTime(duration));
    }

    /**
     * Reads the bar's own progress, so during a drag this is the dragged value, not the last
     * pushed position.
     */
    public int getProgress() {
        return mSeekBar.getProgress();
    }

    /** Full screen: the thick bar with the growing thumb. */
    public void switchToFull() {
        mSeekBar.setThumbScaleVisible(true);
    }

    public void switchToHalf() {
        mSeekBar.setThumbScaleVisible(false);
    }

    @Override
    public void onProgressChanged(BdThumbSeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags rewrite the label here, since programmatic changes already set it in
        // setPosition or syncPos; the listener hears every change either way.
        if (fromUser) {
            mPositionView.setText(formatTime(progress));
        }
        if (mListener != null) {
            mListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(BdThumbSeekBar seekBar) {
        if (mListener != null) {
            mListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(BdThumbSeekBar seekBar) {
        if (mListener != null) {
            mListener.onStopTrackingTouch(seekBar);
        }
    }
}
