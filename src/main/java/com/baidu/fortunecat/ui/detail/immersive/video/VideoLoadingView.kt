/*
 * Shows a centred loading icon that spins only while the view is visible. setVisibility starts the
 * rotation for VISIBLE and stops it for any other value. The icon is created lazily but added in
 * init, so it is already a child before any visibility change.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.fortunecat.R
import kotlin.LazyThreadSafetyMode.NONE

class VideoLoadingView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * lazy(NONE) skips synchronisation; the icon is first touched from init, on the thread
     * constructing the view.
     */
    private val loadingIcon by lazy(NONE) {
        ImageView(context).apply {
            setImageResource(R.mipmap.video_loading_icon)
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        }
    }

    private val rotateAnimation by lazy(NONE) {
        AnimationUtils.loadAnimation(context, R.anim.center_rotate_anim)
    }

    /**
     * Must stay below the lazy declarations: initialisers run in source order, so an earlier init
     * would read delegates that do not exist yet.
     */
    init {
        setupViews()
    }


    private fun setupViews() {
        addView(loadingIcon)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // Resetting first makes every show restart the spin from its start angle instead of
            // resuming mid-turn.
            rotateAnimation.reset()
            loadingIcon.startAnimation(rotateAnimation)
        } else {
            // clearAnimation stops the icon, and reset rewinds the animation so the next VISIBLE
            // starts cleanly.
            loadingIcon.clearAnimation()
            rotateAnimation.reset()
        }
    }
}
