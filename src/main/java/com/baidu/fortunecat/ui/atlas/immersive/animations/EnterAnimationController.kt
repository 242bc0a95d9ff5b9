/*
 * Plays the entry transition of an immersive view. The background view fades in and, when a start
 * rectangle is given, the target view's FrameLayout frame is animated from that rectangle to an
 * end rectangle. calculateEndRect can produce that end rectangle by fitting an image's aspect
 * ratio into a container. The controller sets its running flag just before starting an animation.
 * It clears the flag and fires onEnterAnimationFinished on end or cancel, so backgroundView and
 * the callback should be assigned before executeEnterAnimation is called.
 */
package com.baidu.fortunecat.ui.atlas.immersive.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.RectEvaluator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

class EnterAnimationController {
    var backgroundView: View? = null
    /**
     * True from just before start() until the end or cancel listener runs; exposed read-only
     * through isDoingAnimation.
     */
    private var _doingAnimation = false
    val isDoingAnimation: Boolean
        get() = _doingAnimation

    /**
     * Invoked on end or on cancel, before the flag is cleared, so the callback still sees
     * isDoingAnimation as true.
     */
    var onEnterAnimationFinished: (() -> Unit)? = null

    fun executeEnterAnimation(
        targetView: View?,
        startRect: Rect?,
        endRect: Rect?
    ) {
        // With no target, nothing runs: the flag is untouched and the finish callback never fires.
        if (targetView == null) {
            return
        }
        // Without a start rectangle, only the background fades in over 200 ms, and the target
        // view's layout is left as it is.
        if (startRect == null) {
            val alphaAnim = ObjectAnimator.ofFloat(
                backgroundView,
                View.ALPHA, 0f, 1f
            ).apply {
                duration = 200L
                interpolator = AccelerateDecelerateInterpolator()
            }
            alphaAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    onEnterAnimationFinished?.invoke()
                    _doingAnimation = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    onEnterAnimationFinished?.invoke()
                    _doingAnimation = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            _doingAnimation = true
            alphaAnim.start()
            return
        }

        // Copied so that later changes to the caller's Rect cannot alter the animation's start
        // value.
        val myStartRect = Rect(startRect) // 克隆实现

        val imageContentWidth: Int = myStartRect.width()
        val imageContentHeight: Int = myStartRect.height()

        // 设置初始布局参数
        val params = FrameLayout.LayoutParams(
            imageContentWidth, imageContentHeight
        )
        // Margins position the view, which relies on its parent honouring
        // FrameLayout.LayoutParams. The view is placed at the start rectangle before the first
        // frame so it does not flash at its old size.
        params.leftMargin = myStartRect.left
        params.topMargin = myStartRect.top
        targetView.setLayoutParams(params)

        // 透明度动画：从 0.0 到 1.0
        val alphaAnim = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f, 1f)

        // 区域动画：从初始区域到内容区域
        val rectAnim: ValueAnimator = ValueAnimator.ofObject(RectEvaluator(), myStartRect, endRect ?: myStartRect)

        // Each frame builds fresh params from the interpolated rect. A null endRect makes the rect
        // animate from start to start, so the view stays put while the background fades.
        rectAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentRect = animation.animatedValue as? Rect ?: return
                val layoutParams = FrameLayout.LayoutParams(
                    currentRect.width(), currentRect.height()
                )
                layoutParams.leftMargin = currentRect.left
                layoutParams.topMargin = currentRect.top
                targetView.setLayoutParams(layoutParams)
            }
        })

        // 动画集合
        val animatorSet = AnimatorSet().apply {
            // Duration and interpolator set on the set apply to both children, so the fade and the
            // move finish together after 200 ms.
            duration = 200L
            interpolator = AccelerateDecelerateInterpolator()

            playTogether(alphaAnim, rectAnim)
            val that = this@EnterAnimationController
            this.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    that.onEnterAnimationFinished?.invoke()
                    _doingAnimation = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    that.onEnterAnimationFinished?.invoke()
                    _doingAnimation = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // Set before start() so callers polling isDoingAnimation see true as soon as this method
        // returns.
        _doingAnimation = true
        animatorSet.start()
    }
}

/**
 * Returns the rectangle an image occupies inside a container. With centre crop and an image at
 * least as wide, relative to its height, as the container, it fills the height; otherwise it fills
 * the width. Example with no crop: container 1080x1920 and image 2000x1000 give a height of
 * 1080*1000/2000 = 540, top (1920-540)/2 = 690 and bottom 1230.
 */
fun calculateEndRect(
    contentViewWidth: Int,
    contentViewHeight: Int,
    imageWidth: Int,
    imageHeight: Int,
    shouldCenterCrop: Boolean
): Rect {
    val endRect = Rect()

    if (shouldCenterCrop) {
        val imageRatio = imageWidth.toFloat() / imageHeight.toFloat()
        val containerRatio = contentViewWidth.toFloat() / contentViewHeight.toFloat()

        // Taken when imageRatio >= containerRatio. Example: the same 2000x1000 image in 1080x1920
        // has ratio 2 against 0.5625, so the width is 1920*2 = 3840 and left is (1080-3840)/2 =
        // -1380. The rect overflows both sides equally.
        if (!(imageRatio < containerRatio)) {
            // 高度占满，宽度按比例缩放
            endRect.top = 0
            endRect.bottom = contentViewHeight
            val fullW = contentViewWidth.toFloat()
            val fullH = contentViewHeight.toFloat()
            val newWidth = fullH * imageRatio
            endRect.left = ((fullW - newWidth) / 2).toInt()
            endRect.right = endRect.left + newWidth.toInt()
            return endRect
        }
    }
    // 宽度占满，高度按比例缩放
    endRect.left = 0
    endRect.right = contentViewWidth
    val actualImageHeight = contentViewWidth.toFloat() * imageHeight / imageWidth
    endRect.top =
        ((contentViewHeight - actualImageHeight) / 2).toInt()
    endRect.bottom = endRect.top + actualImageHeight.toInt()
    return endRect
}
