// Stand-in for the live SDK widget BdShimmerView: the loading placeholder of the live lists, which
// sweeps a light band over itself while loading. Here the band is a plain fade.
package com.baidu.searchbox.live.widget.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BdShimmerView extends View {
    private ObjectAnimator animator;
    private int type;

    public BdShimmerView(Context context) {
        this(context, null);
    }

    public BdShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The look: 0 day, 1 night (or the list's own style). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void startShimmerAnimation() {
        stopShimmerAnimation();
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(800);
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setAlpha(1f);
    }
}
