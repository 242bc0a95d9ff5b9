// Stand-in for the video player's screen lock button (com.baidu.searchbox.video.videoplayer.widget): switches between
// locked and unlocked, and hides itself after a delay once shown.
package com.baidu.searchbox.video.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LockImageView extends ImageView {
    private final Runnable hide = () -> setVisibility(GONE);
    private boolean locked;

    public LockImageView(Context context) {
        super(context);
    }

    public LockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLocked() {
        return locked;
    }

    public void animateToggle() {
        locked = !locked;
        setSelected(locked);
    }

    /** Shows the button and hides it again after the given time (ms). */
    public void updateLockState(long hideDelayMs) {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, hideDelayMs);
    }
}
