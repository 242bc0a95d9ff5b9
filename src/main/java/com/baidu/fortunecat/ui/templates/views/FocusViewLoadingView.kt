/*
 * Shows a translucent dark overlay with an animated icon centred in it, and runs the animation
 * only while the view is visible. Each constructor calls setupViews, which paints the backdrop and
 * adds the icon. The overridden setVisibility then starts the animation when the view is shown and
 * stops it for INVISIBLE or GONE.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.withAlpha

class FocusViewLoadingView : FrameLayout {

  /**
   * NONE mode does no locking, so the first access must come from a single thread.
   */
  private val loadingIcon by lazy(LazyThreadSafetyMode.NONE) {
    ImageView(context).apply {
      setImageResource(R.mipmap.video_loading_icon)
      layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      ).apply {
        gravity = Gravity.CENTER
      }
    }
  }

  private val rotateAnimation by lazy(LazyThreadSafetyMode.NONE) {
    AnimationUtils.loadAnimation(context, R.anim.center_rotate_anim)
  }

  constructor(context: Context) : super(context) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    setupViews()
  }

  private fun setupViews() {
    // Translucent black backdrop behind the centered spinner
    setBackgroundColor(0x00000000.withAlpha(0xA6))
    addView(loadingIcon)
  }

  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    if (visibility == View.VISIBLE) {
      // Rewinding first makes each showing start the animation from its beginning.
      rotateAnimation.reset()
      loadingIcon.startAnimation(rotateAnimation)
    } else {
      // Any non-visible state, INVISIBLE or GONE alike, detaches the animation from the icon.
      loadingIcon.clearAnimation()
      rotateAnimation.reset()
    }
  }
}
