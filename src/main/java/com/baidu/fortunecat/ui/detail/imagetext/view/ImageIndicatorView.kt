/*
 * Shows a text indicator that fades in, stays for a while, then fades out and leaves the whole
 * view GONE. Callers drive it through doFadeInAnimation. The fade-in's end listener calls
 * triggerFadeOut, which schedules doFadeOutAnimation on the main loop, and the fade-out's end
 * listener hides the view. Both AlphaAnimation objects are built on first use and then reused.
 * They run on the tv_indicator child, while visibility is toggled on this container.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.async.CommonTask
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

class ImageIndicatorView : LinearLayout {

    /**
     * With 500 ms fades and a 2000 ms hold, one call on a hidden view takes about 500 + 2000 + 500
     * = 3000 ms from the start of the fade-in to GONE.
     */
    private val fadeDuration: Long = 500L
    private val intervalDuration: Long = 2 * 1000L
    private var fadeOutAnimation: AlphaAnimation? = null
    private var fadeInAnimation: AlphaAnimation? = null
    private var fadeOutTask: CommonTask? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    /**
     * Cancelling here keeps a scheduled fade-out from running after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnim()
    }

    private fun setupView() {
        inflate(context, R.layout.image_indicator_view, this)
    }

    /**
     * If tv_indicator is not in the inflated layout, the value is only stored and nothing is
     * displayed.
     */
    var text: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_indicator)?.run {
                setText(value)
            }
        }

    private fun cancelAnim() {
        cancelTask(fadeOutTask)
        fadeInAnimation?.run {
            cancel()
        }
        fadeOutAnimation?.run {
            cancel()
        }
    }

    private fun doFadeOutAnimation() {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AlphaAnimation(1f, 0f).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        cancelAnim()
                        // Hiding the container here is what lets the next doFadeInAnimation take
                        // the full fade-in path instead of only rescheduling the fade-out.
                        this@ImageIndicatorView.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                duration = fadeDuration
            }
        }
        findViewById<TextView>(R.id.tv_indicator)?.run {
            startAnimation(fadeOutAnimation)
        }
    }

    private fun triggerFadeOut() {
        cancelTask(fadeOutTask)
        fadeOutAnimation?.run {
            cancel()
        }
        // keep the indicator visible for intervalDuration, then fade it out
        fadeOutTask = dispatchMainLoopWork({ doFadeOutAnimation() }, intervalDuration)
    }

    fun doFadeInAnimation() {
        // An already VISIBLE view skips the fade-in and only restarts the countdown. A newly built
        // view counts, since VISIBLE is the Android default. Repeated calls keep pushing the
        // fade-out to 2000 ms after the latest call.
        if (this.visibility == View.VISIBLE) {
            triggerFadeOut()
            return
        }
        cancelAnim()
        this.visibility = View.VISIBLE
        if (fadeInAnimation == null) {
            fadeInAnimation = AlphaAnimation(0f, 1f).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        triggerFadeOut()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                duration = fadeDuration
            }
        }
        findViewById<TextView>(R.id.tv_indicator)?.run {
            startAnimation(fadeInAnimation)
        }
    }
}
