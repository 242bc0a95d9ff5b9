/*
 * Builds the bitmap view that the base class animates on entry and hands drag-exit state to the
 * exit controller. createAnimationView must run before getEndRect, because it stores the content
 * frame whose size getEndRect reads. On drag start the enter bitmap becomes the exit bitmap, and
 * on dismissal that bitmap is passed on together with the subclass's exit rect.
 */
package com.baidu.fortunecat.ui.atlas.immersive

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.ui.atlas.immersive.animations.ExitAnimationController
import com.baidu.fortunecat.ui.atlas.immersive.animations.calculateEndRect

open class BaseImageScaleAnimationFragment : BaseScaleAnimationFragment(),
    ExitAnimationController.OnDragExitListener {

    var imageView: ImageView? = null
    var animationImageView: View? = null
    var enterBitmap: Bitmap? = null
    var exitBitmap: Bitmap? = null
    var contentView: ViewGroup? = null

    /**
     * Subclasses override this; the default empty rect is what the exit controller receives at
     * dismissal.
     */
    open fun getExitPositionRect(): Rect = Rect(0, 0, 0, 0)

    open fun imageShouldCenterCrop(): Boolean = false

    override fun createAnimationView(): View? {

        imageView = FCImageView(requireContext()).apply {
            setImageBitmap(enterBitmap)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val contentView = activity?.findViewById<FrameLayout>(android.R.id.content)
        // Without the activity's content frame no view is added, and null is returned to the enter
        // animation.
        return if (contentView == null) {
            null
        } else {
            contentView.addView(imageView)
            this.contentView = contentView
            imageView.apply { animationImageView = this }
        }
    }


    /**
     * Null when there is no enter bitmap; until the content frame is found, both frame sizes fall
     * back to 0.
     */
    override fun getEndRect(): Rect? = enterBitmap?.run {
        calculateEndRect(contentView?.width ?: 0, contentView?.height ?: 0, width, height,
            imageShouldCenterCrop())
    }

    /**
     * Reuses the enter bitmap for the exit and hides the overlay view that was added during entry.
     */
    override fun onDragBegin() {
        exitBitmap = enterBitmap
        imageView?.visibility = View.GONE
    }

    override fun onDragStartDismiss() {
        dragExitLayout?.exitAnimationController?.exitPositionRect = getExitPositionRect()
        dragExitLayout?.exitAnimationController?.exitBitmap = exitBitmap
    }

    override fun onDragCancel() {
    }

    override fun onDragAnimationFinished() {
    }

    override fun initDragExitLayout() {
        dragExitLayout?.exitAnimationController?.onDragExitListener = this
    }

    override fun onEnterAnimationFinished() {
        // Drop the temporary enter-animation view shortly after the real content is shown
        contentView?.postDelayed({
            contentView?.removeView(animationImageView)
        }, 500)
        contentContainer?.visibility = View.VISIBLE
    }

}
