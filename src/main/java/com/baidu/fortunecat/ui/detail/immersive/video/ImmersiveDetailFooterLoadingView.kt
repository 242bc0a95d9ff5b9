/*
 * Footer loading indicator for the immersive video list. It inflates its layout and fills the
 * parent's width. The rotation animation is tied to window attachment: it starts on attach and is
 * cleared on detach. show and hide only toggle the icon's visibility.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView

class ImmersiveDetailFooterLoadingView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_video_list_footer, this)

        // Full parent width, wrap-content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Visibility only; the animation's running state depends on attachment, not on these calls.
     */
    fun show() {
        findViewById<FCImageView>(R.id.iv_loading_icon)?.visibility = View.VISIBLE
    }

    fun hide() {
        findViewById<FCImageView>(R.id.iv_loading_icon)?.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new animation is loaded on each attach, so a footer that is detached and reattached
        // spins again.
        val loadingAnim = AnimationUtils.loadAnimation(context, R.anim.center_rotate_anim)
        findViewById<FCImageView>(R.id.iv_loading_icon)?.startAnimation(loadingAnim)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing the animation on detach keeps a detached footer from holding a running
        // animation.
        findViewById<FCImageView>(R.id.iv_loading_icon)?.clearAnimation()
    }
}
