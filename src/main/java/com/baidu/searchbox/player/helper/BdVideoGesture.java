/*
 * Turns a stream of MotionEvents into at most one slide per touch. ACTION_DOWN records the start
 * point and resets the gesture. The first ACTION_MOVE past the touch slop picks progress, volume
 * or brightness and records its starting value. Each later move reports a value computed from the
 * total distance since the down, not from the last move. ACTION_UP or ACTION_CANCEL reports the
 * end of a progress or volume slide, resets the gesture, and calls onSlideUp with the gesture that
 * ended. The distance scales use the cached screen size, so onConfigurationChanged must refresh it
 * after a rotation.
 */
package com.baidu.searchbox.player.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.baidu.android.util.devices.ScreenBrightUtils;
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener;
import com.baidu.searchbox.video.videoplayer.utils.BdVolumeUtils;

/**
 * Reads the slides on a full screen video: across the screen moves the position (the width is 90
 * seconds), up and down on the right half sets the volume, on the left half the brightness. The
 * listener hears each step and, when the finger lifts, the end.
 */
public class BdVideoGesture {
    /**
     * How far a slide across the full screen width moves the position.
     */
    private static final int SCREEN_SECONDS = 90;

    /**
     * InitChange means that no slide has been chosen yet for the current touch.
     */
    public enum VideoPluginGesture {
        InitChange,
        ProgressChange,
        VolumeChange,
        BrightChange
    }

    private final IBdVideoGestureListener mListener;
    private final int mTouchSlop;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mEnableUpDownGesture = true;
    private VideoPluginGesture mGesture = VideoPluginGesture.InitChange;
    private float mDownX;
    private float mDownY;
    private int mInitPosition;
    /**
     * The last offset computed by onSlide, kept so the up event can report where the seek ended.
     */
    private int mDeltaPosition;
    private float mInitVolume;
    private float mInitBright;
    private Context mContext;

    public BdVideoGesture(@NonNull Context context, @NonNull IBdVideoGestureListener listener) {
        mContext = context;
        mListener = listener;
        // Moves shorter than the system touch slop on both axes choose nothing, so a tap never
        // starts a slide.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        onConfigurationChanged(context);
    }

    public void onConfigurationChanged(@NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    public void setEnableUpDownGesture(boolean enable) {
        mEnableUpDownGesture = enable;
    }

    /** Reads one touch event; true while a slide is under way. */
    public boolean gestureEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mGesture = VideoPluginGesture.InitChange;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // The sign is reversed so that sliding up gives a positive dy, which raises volume
                // or brightness.
                float dy = mDownY - ev.getY();
                if (mGesture == VideoPluginGesture.InitChange) {
                    // A horizontal slide wins only when it passes the slop and is wider than tall.
                    // For example, dx 40 and dy 30 with a slop of 24 picks progress.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        // At the end of the video no seek starts and the gesture stays InitChange,
                        // so each later move checks again.
                        if (mListener.isPlayerEnd()) {
                            return false;
                        }
                        mGesture = VideoPluginGesture.ProgressChange;
                        mInitPosition = mListener.getCurrentPosition();
                    } else if (mEnableUpDownGesture && Math.abs(dy) > mTouchSlop) {
                        // The side is chosen by the down point, not the current one, against half
                        // of the cached width.
                        if (mDownX > mScreenWidth / 2f) {
                            mGesture = VideoPluginGesture.VolumeChange;
                            mInitVolume = BdVolumeUtils.getVolume(mContext);
                        } else {
                            mGesture = VideoPluginGesture.BrightChange;
                            Activity activity = mListener.getBindActivity();
                            // Without a bound activity, brightness starts from 128, the middle of
                            // the 0 to 255 range used below.
                            mInitBright = activity == null ? 128 : ScreenBrightUtils.getActivityBrightness(activity);
                        }
                    } else {
                        // When vertical slides are disabled or the move is still within the slop,
                        // nothing is chosen and the event is not consumed.
                        return false;
                    }
                }
                onSlide(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Kept before the reset so that onSlideUp is told the gesture that ended.
                VideoPluginGesture gesture = mGesture;
                if (gesture == VideoPluginGesture.ProgressChange) {
                    // mDeltaPosition is always from this touch, because choosing progress is
                    // followed by onSlide on the same move.
                    mListener.onSeekComplete(mInitPosition, mDeltaPosition);
                } else if (gesture == VideoPluginGesture.VolumeChange) {
                    mListener.onVolumeComplete();
                }
                mGesture = VideoPluginGesture.InitChange;
                mListener.onSlideUp(gesture);
                // True only when a slide was under way, so the up event of a plain tap is not
                // consumed.
                return gesture != VideoPluginGesture.InitChange;
            default:
                return false;
        }
    }

    private void onSlide(float dx, float dy) {
        if (mGesture == VideoPluginGesture.ProgressChange) {
            // The offset is proportional to dx. For example, 540 px on a 1080 px width gives
            // 540/1080*90 = 45. Math.max(1, ...) guards a zero width, and the cast truncates
            // toward zero.
            mDeltaPosition = (int) (dx / Math.max(1, mScreenWidth) * SCREEN_SECONDS);
            mListener.onPlayPositionSlide(mInitPosition, mDeltaPosition);
        } else if (mGesture == VideoPluginGesture.VolumeChange) {
            int max = BdVolumeUtils.getMaxVolume(mContext);
            // An upward slide of the full screen height adds the whole maximum volume. For
            // example, with a max of 15, a height of 2000 and dy 400, it adds 3. The result is
            // then clamped to 0..max.
            float volume = mInitVolume + dy / Math.max(1, mScreenHeight) * max;
            mListener.onVolumeSlide(Math.max(0, Math.min(max, volume)));
        } else if (mGesture == VideoPluginGesture.BrightChange) {
            // Same scale for brightness, with 255 as the full range, clamped to 0..255.
            float bright = mInitBright + dy / Math.max(1, mScreenHeight) * 255;
            mListener.onBrightSlide(Math.max(0, Math.min(255, bright)));
        }
    }

    public void release() {
        mContext = null;
    }
}
