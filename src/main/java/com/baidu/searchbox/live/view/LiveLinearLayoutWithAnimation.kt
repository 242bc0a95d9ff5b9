/*
 * Shows and hides a LinearLayout by animating its height between 0 and the subclass's
 * getFinalHeight while fading its alpha to match. Both animations are driven by one shared
 * ValueAnimator field, and starting either one first cancels the previous one. onAnimationUpdate
 * applies each frame, and an optional listener is told when a show or hide finishes.
 */
package com.baidu.searchbox.live.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

abstract class LiveLinearLayoutWithAnimation : LinearLayout,ValueAnimator.AnimatorUpdateListener {

    /**
     * Holds the animation now running, so the next show or hide can cancel it.
     */
    private var mAnmationValue: Animator? = null

    var mAnimationDoneListener: IAnamitionUpdateFinish? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun hideWithAnimation() {
        // Listeners are removed before cancel, because cancel also ends the animator; otherwise a
        // cancelled hide would still set GONE and report onAnimationHide.
        mAnmationValue?.removeAllListeners()
        mAnmationValue?.cancel()
       val valueAnimator = ValueAnimator.ofFloat(1f,0f)
        valueAnimator.duration = 300
        valueAnimator.addUpdateListener(this)
        valueAnimator.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                // Visibility becomes GONE only after a hide runs to the end, after the last frame
                // has set height and alpha to 0.
                visibility = View.GONE
                mAnimationDoneListener?.onAnimationHide()
            }
        })
        valueAnimator.start()
        mAnmationValue = valueAnimator
    }

    abstract fun getFinalHeight():Int

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // Sets height to value times getFinalHeight, truncated: a value of 0.5 with a final height
        // of 200 gives 100 px and alpha 0.5. Layout params are assigned again so the new height
        // takes effect.
        val value = animation?.animatedValue as Float
        val height = (value * getFinalHeight()).toInt()
        val layoutParams = this@LiveLinearLayoutWithAnimation.layoutParams
        layoutParams.height = height
        alpha = value
        this@LiveLinearLayoutWithAnimation.layoutParams = layoutParams
    }

    fun showWithAnimation(duration: Long) {
        mAnmationValue?.removeAllListeners()
        mAnmationValue?.cancel()
        // Runs only when layout params exist; the height is reset to 0 only when they are
        // ConstraintLayout params.
        if (layoutParams is ViewGroup.LayoutParams) {
            val layoutParams = this@LiveLinearLayoutWithAnimation.layoutParams as? ConstraintLayout.LayoutParams
            visibility = View.VISIBLE
            layoutParams?.let {
                it.height = 0
            }
            this@LiveLinearLayoutWithAnimation.layoutParams = layoutParams
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = duration
            valueAnimator.addUpdateListener(this@LiveLinearLayoutWithAnimation)
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                // Visibility is left VISIBLE, as set before the animation started.
                override fun onAnimationEnd(animation: Animator?) {
                    mAnimationDoneListener?.onAnimationShow()
                }
            })
            valueAnimator.start()
            mAnmationValue = valueAnimator
        }
    }

    interface IAnamitionUpdateFinish {
        fun onAnimationHide()
        fun onAnimationShow()
    }
}
