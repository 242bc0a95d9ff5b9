package com.baidu.searchbox.live.view.commonbar.topbar.consult

import android.view.animation.Animation
import android.view.animation.RotateAnimation

/**
 * Builds a fresh spin animation each time it is invoked: one full turn about the view's centre
 * every 500 ms, repeating until cancelled.
 */
object FollowAnimInitializer: Function0<RotateAnimation> {
    override fun invoke(): RotateAnimation {
        return RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 500
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
    }
}
