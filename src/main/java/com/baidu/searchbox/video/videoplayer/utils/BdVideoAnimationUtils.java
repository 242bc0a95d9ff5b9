/*
 * Builds fresh 200ms vertical slides measured in the view's own height, so each call returns a new
 * animation for one view.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the player's bars: sliding in from and out to the bottom.
 */
public final class BdVideoAnimationUtils {
    private static final long DURATION = 200;

    private BdVideoAnimationUtils() {
    }

    public static Animation getBottomInAnimation() {
        // The slide starts one full height below and ends in place, so a 120px bar starts 120px
        // lower; the out slide runs the other way.
        return bottom(1.0f, 0.0f);
    }

    public static Animation getBottomOutAnimation() {
        return bottom(0.0f, 1.0f);
    }

    private static Animation bottom(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
