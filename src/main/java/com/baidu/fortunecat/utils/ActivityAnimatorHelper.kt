/*
 * Moves the activity just below the current one sideways by an amount proportional to an offset.
 * runPreActivityTranslation cancels any held exit animator, then gets the second-from-top activity
 * from ActivityStack and sets its root view's translationX. finishPreActivityTranslation passes 0
 * to put it back.
 */
package com.baidu.fortunecat.utils

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import com.baidu.fortunecat.ui.base.FCActivity

object ActivityAnimatorHelper {
    const val TRANSLATION_THRESHOLD = 0.5f
    const val TRANSLATION_FACTOR = 0.25f
    const val DURATION: Long = 425

    private val EXIT_INTERPOLATOR = AccelerateInterpolator()
    private var sExitAnimator: ValueAnimator? = null
    private var lastPreActivity: FCActivity? = null

    private fun cancelAnimator() {
        sExitAnimator?.let {
            it.cancel()
            sExitAnimator = null
        }
    }

    private fun doPrevActivityTranslation(value: Float, cur: FCActivity) {
        // With fewer than two activities on the stack, getPrev is null and nothing moves.
        ActivityStack.getPrev()?.let {
            var pre: FCActivity? = it as? FCActivity
            pre?.apply {
                // 当前页面本身就是次栈顶时，改为平移它前面的页面
                if (cur == pre) {
                    val preIndex = ActivityStack.findActivityPreIndex(cur::class)
                    // Stops when there is no earlier position (-1) or the index is not below the
                    // top; apply is inline, so this return leaves the whole method.
                    if (preIndex < 0 || preIndex >= ActivityStack.size() - 1) {
                        return
                    }
                    pre = ActivityStack.get(preIndex) as? FCActivity
                }
                pre?.let {
                    it.getRootView().apply {
                        // An offset of 1 on a root 1080 px wide gives 1 × 0.25 × 1080 = 270 px,
                        // and an offset of 0 resets it.
                        translationX = value * TRANSLATION_FACTOR * measuredWidth
                    }
                }
            }
        }
    }

    fun finishPreActivityTranslation(currentActivity: FCActivity) {
        runPreActivityTranslation(0f, currentActivity)
    }

    fun runPreActivityTranslation(offset: Float, currentActivity: FCActivity) {
        // Cancels and clears any held exit animator before the new offset is applied.
        cancelAnimator()
        doPrevActivityTranslation(offset, currentActivity)
    }
}
