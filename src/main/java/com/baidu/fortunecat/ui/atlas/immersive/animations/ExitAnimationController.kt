/*
 * Handles dismissal of an immersive viewer. handleTouchEvent turns a one-finger downward drag into
 * translation, shrinking and background fade of contentContainer; on release it either springs
 * back or starts an exit. Exit takes one of three paths. If exitView is set, the container shrinks
 * toward enterPositionRect. If a usable exitBitmap and both rects exist, a temporary image view
 * flies between the rects over the activity content. Otherwise, the content fades and slides down.
 * Drag state is shared between touch handling and the animations, and OnDragExitListener reports
 * begin, cancel, dismiss start and finish.
 */
package com.baidu.fortunecat.ui.atlas.immersive.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.RectEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.dip
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.max

private const val MIN_GESTURE_DURATION = 0

private const val COMMON_ANIMATION_DURATION = 200L // ms

private const val MIN_SCALE_VALUE = 0.5f

class ExitAnimationController(private val ctx: Context) {
    /**
     * Keeps isDoingAnimation in step with an animator; subclasses must call super so the flag is
     * cleared.
     */
    abstract inner class BaseAnimationListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {
            isDoingAnimation = false
        }

        override fun onAnimationEnd(animation: Animator?) {
            isDoingAnimation = false
        }


        override fun onAnimationStart(animation: Animator?) {
            isDoingAnimation = true
        }
    }

    /**
     * Raw screen coordinates where the gesture began; startX keeps moving during a drag until
     * horizontal following unlocks.
     */
    private var startX = 0f
    private var startY = 0f
    var isDoingAnimation: Boolean = false
        private set

    var backgroundView: View? = null
    var contentContainer: View? = null
    var exitView: View? = null
    var exitPositionRect: Rect? = null
    var enterPositionRect: Rect? = null
    var exitBitmap: Bitmap? = null

    interface OnDragExitListener {
        fun onDragBegin()
        fun onDragCancel()
        fun onDragStartDismiss()
        fun onDragAnimationFinished()
    }

    var onDragExitListener: OnDragExitListener? = null

    /**
     * Read once, on the first exit-animation frame, and cached for the controller's lifetime. If
     * enterPositionRect is still null at that point, the target size stays 0. NONE means no
     * synchronisation, so this should only be read on the UI thread.
     */
    private val itemInitialWidth: Int by lazy(LazyThreadSafetyMode.NONE) { enterPositionRect?.width() ?: 0 }
    private val itemInitialHeight: Int by lazy(LazyThreadSafetyMode.NONE) { enterPositionRect?.height() ?: 0 }
    private var isXCanDrag = false
    /**
     * Downward distance that, on release, triggers an exit instead of a spring-back.
     */
    private val dragExitThreshold = dip(ctx, 150)
    /**
     * Downward distance after which the container also follows horizontal movement.
     */
    private val dragXThreshold = dip(ctx, 100)
    private val touchSlop = ViewConfiguration.get(ctx).scaledTouchSlop

    /**
     * Maps drag distance to scale: a 480 px drag on a 1920 px screen gives 1 - 480/1920 = 0.75.
     */
    private val screenHeight = DeviceUtil.ScreenInfo.getRealScreenHeight(ctx).toFloat()

    /**
     * 透明度
     */
    private var targetAlpha = 0f

    /**
     * Last clamped drag scale. 0 means no drag has happened since the last reset.
     */
    private var scaledValue = 0f

    /**
     * Position the spring-back returns to. On ACTION_DOWN, X is forced to 0 and Y is taken from
     * the container.
     */
    private var contentContainerInitialX = 0F
    private var contentContainerInitialY = 0F

    /**
     * Counts an int from 0 to 200 and divides by 200 to get a linear fraction. Position, scale and
     * background alpha then move from their current values to the target, full scale and alpha 1.
     * Example: scaledValue 0.75 at fraction 0.5 gives a scale of 0.75 + 0.25*0.5 = 0.875.
     */
    private fun handleXYValueBack(targetX: Float, targetY: Float) {
        val animator = ValueAnimator.ofInt(0, 200)
        val currentX = contentContainer?.x ?: 0F
        val currentY = contentContainer?.y ?: 0F
        val animateX = targetX - currentX
        val animateY = targetY - currentY

        // Captured once, so alpha rises from the value the drag left it at, not from 0.
        val currentBgAlpha = backgroundView?.alpha ?: 0F
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {

                val value = animation.animatedValue

                val transPercent = value as Int / 200f

                var alphaPercent = transPercent

                contentContainer?.x = currentX + animateX * transPercent
                contentContainer?.y = currentY + animateY * transPercent
                contentContainer?.scaleX = (scaledValue + (1 - scaledValue) * alphaPercent)
                contentContainer?.scaleY = (scaledValue + (1 - scaledValue) * alphaPercent)
                backgroundView?.alpha = currentBgAlpha + alphaPercent * (1 - currentBgAlpha)
            }

        })
        animator.addListener(object : BaseAnimationListener() {
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationEnd(animation)
                afterDragCancelAnimation()
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                afterDragCancelAnimation()
            }

            // Snaps to the exact initial values and clears all drag state so the next gesture
            // starts fresh, then reports the cancel.
            private fun afterDragCancelAnimation() {
                contentContainer?.x = contentContainerInitialX
                contentContainer?.y = contentContainerInitialY

                contentContainer?.scaleX = 1f
                contentContainer?.scaleY = 1f


                startX = 0F
                startY = 0F

                scaledValue = 0f
                contentContainerInitialX = 0f
                contentContainerInitialY = 0f

                onDragExitListener?.onDragCancel()
            }
        })
        animator.duration = 200
        animator.start()


    }

    private fun animateToImmersive() {
        handleXYValueBack(contentContainerInitialX, contentContainerInitialY)
    }

    /**
     * 统一下动画
     */
    private fun afterExitAnimation() {
        onDragExitListener?.onDragAnimationFinished()
    }

    /**
     * Moves the container's top-left toward enterPositionRect while its layout size shrinks to the
     * initial item size. Scale eases from targetScaledValue up to 1, and the background fades to
     * 0. Example: a width of 1080 with an item width of 270 is 1080 - 810*0.5 = 675 at the halfway
     * point.
     */
    private fun realViewExitAnimation(targetScaledValue: Float) {
        val animator = ValueAnimator.ofInt(0, 200)
        val currentX = contentContainer?.x ?: 0F
        val currentY = contentContainer?.y ?: 0F
        val animateX = (enterPositionRect?.left ?: 0) - currentX
        val animateY = (enterPositionRect?.top ?: 0) - currentY

        val currentBgAlpha = backgroundView?.alpha ?: 0F

        val currentHeight = contentContainer?.height ?: 0
        val currentWidth = contentContainer?.width ?: 0
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue

                val transPercent = value as Int / 200f
                val alphaPercent = transPercent
                contentContainer?.x = currentX + animateX * transPercent
                contentContainer?.y = currentY + animateY * transPercent
                contentContainer?.scaleX = (targetScaledValue + (1 - targetScaledValue) * alphaPercent)
                contentContainer?.scaleY = (targetScaledValue + (1 - targetScaledValue) * alphaPercent)

                contentContainer?.layoutParams?.height = (currentHeight - (currentHeight - itemInitialHeight) * alphaPercent).toInt()
                contentContainer?.layoutParams?.width = (currentWidth - (currentWidth - itemInitialWidth) * alphaPercent).toInt()
                // Needed because changing layoutParams fields in place does not re-lay out the
                // view on its own.
                contentContainer?.requestLayout()

                backgroundView?.alpha = currentBgAlpha + ((0 - currentBgAlpha) * alphaPercent)
            }
        })
        animator.addListener(object : BaseAnimationListener() {
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                afterExitAnimation()
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                afterExitAnimation()

            }
        })
        animator.duration = 200
        animator.start()
    }

    private fun animateToExit() {
        // A scaledValue of 0 means the user never dragged, so the shrink starts from full scale.
        realViewExitAnimation(if (scaledValue == 0f) 1f else scaledValue)
    }


    /**
     * Normal Mode
     * 退出
     */
    private fun doFadeOutAnimation() {
        // Both views fade out from targetAlpha, the alpha the last drag left behind.
        val alphat1 = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, targetAlpha, 0f)
        val alphat2 = ObjectAnimator.ofFloat(contentContainer, View.ALPHA, targetAlpha, 0f)

        // Slides the container's top to the screen height, moving it off the bottom edge.
        val translationat1 = ObjectAnimator.ofFloat(contentContainer, View.Y, getScreenHeight().toFloat())
        val animatorSet = AnimatorSet()
        animatorSet.duration = 200
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(translationat1, alphat2, alphat1)

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // Hidden on both end and cancel so the content never stays visible after finish is
                // reported.
                contentContainer?.visibility = View.GONE
                afterExitAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {
                contentContainer?.visibility = View.GONE
                afterExitAnimation()
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })

        animatorSet.start()
    }

    /**
     * 缩放的方式关闭界面
     */
    private fun doScaleDismiss() {
        val bitmap = exitBitmap
        val curRect = exitPositionRect
        val destRect = enterPositionRect
        // Falls back to the fade-out when there is no usable bitmap or either rect is missing.
        if (bitmap == null || bitmap.isRecycled || curRect == null || destRect == null) {
            //无法拿到 Bitmap 的情况下，走淡出的动画
            doFadeOutAnimation()
        } else {
            // The real content is hidden so only the transition copy is seen moving.
            contentContainer?.visibility = View.GONE

            scaleDismiss(bitmap, curRect, destRect)
        }

    }

    /**
     * Overlays a centre-cropped copy of the bitmap at curRect and animates its frame to destRect
     * while the background fades to 0. The copy is removed on end or cancel before finish is
     * reported.
     */
    private fun scaleDismiss(bitmap: Bitmap, curRect: Rect, destRect: Rect) {
        val ivTransition = FCImageView(ctx)
        ivTransition.scaleType = ImageView.ScaleType.CENTER_CROP
        ivTransition.setImageBitmap(bitmap)
        val curParam = FrameLayout.LayoutParams(curRect.width(), curRect.height())
        curParam.leftMargin = curRect.left
        curParam.topMargin = curRect.top

        // Only an Activity context yields a content frame. Otherwise the copy is never attached,
        // but the animation still runs and reports finish.
        val content = (ctx as? Activity)?.findViewById<FrameLayout>(android.R.id.content)


        content?.addView(ivTransition, curParam)
        val alphat1 = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f)

        val rectValue = ValueAnimator.ofObject(RectEvaluator(), curRect, destRect)
        rectValue.addUpdateListener {
            val rect = it.animatedValue as? Rect
            rect?.let {
                val params = FrameLayout.LayoutParams(rect.width(), rect.height())
                params.leftMargin = rect.left
                params.topMargin = rect.top
                ivTransition.layoutParams = params
            }
        }

        val animatorSet = AnimatorSet()
        // Runs at 260 ms, while the other animations here use 200.
        animatorSet.duration = 260
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(alphat1, rectValue)

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                content?.removeView(ivTransition)
                afterExitAnimation()
            }

            override fun onAnimationCancel(animator: Animator) {
                content?.removeView(ivTransition)
                afterExitAnimation()
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        animatorSet.start()
    }


    /**
     * Public exit entry point; it takes the container-shrink path only when exitView is set.
     */
    fun doScaleExitAnimation() {
        if (exitView != null) {
            animateToExit()
        } else {
            doScaleDismiss()
        }
    }

    private var lastTouchEventTime = 0L
    private var isNeedToHandleTouchEvent = true

    /**
     * 处理 触摸事件
     */
    fun handleTouchEvent(event: MotionEvent?): Boolean {
        // Returns true only for moves and releases consumed by a drag. ACTION_DOWN always returns
        // false, so child views still get the event stream.
        if (event == null) {
            return false
        }
        // Multi-touch gestures such as pinch zoom are left to other handlers.
        if (event.pointerCount > 1) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                if (System.currentTimeMillis() - lastTouchEventTime > 0) {
                    lastTouchEventTime = System.currentTimeMillis()
                    isNeedToHandleTouchEvent = true
                    // Resets the gesture origin for this new touch sequence.
                    startX = event.rawX
                    startY = event.rawY


                    contentContainerInitialX = 0F
                    contentContainerInitialY = contentContainer?.y ?: 0F


                } else {
                    isNeedToHandleTouchEvent = false
                }
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isNeedToHandleTouchEvent) {
                    return false
                }

                val dx = event.rawX - startX
                val dy = event.rawY - startY

                //手势为非下滑操作 或 横向距离大于纵向距离时不处理
                if (!isDoingDragGesture && (dy < 0f || abs(dx) > abs(dy))) {
                    // The first qualifying move decides the gesture: an upward or mostly
                    // horizontal move stops handling until the next ACTION_DOWN.
                    isNeedToHandleTouchEvent = false
                    return false
                }

                // Moves shorter than the system touch slop are ignored until a drag has started.
                if (dy < touchSlop && !isDoingDragGesture) {
                    return false
                }

                // Runs on every handled move, so onDragBegin and the black background are applied
                // repeatedly, not once.
                onDragExitListener?.onDragBegin()
                isDoingDragGesture = true
                backgroundView?.let {
                    it.backgroundColor = Color.BLACK
                }

                contentContainer?.translationY = dy

                // Horizontal following unlocks once dy exceeds dragXThreshold and stays on until
                // up or cancel. Before that, startX tracks the finger, so dx counts from the
                // unlock point and the view does not jump sideways.
                if (dy > dragXThreshold || isXCanDrag) {
                    isXCanDrag = true
                    contentContainer?.translationX = dx
                } else {
                    startX = event.rawX
                }

                // Example: a drag of half the screen height gives 0.5, and the clamp below keeps
                // the content from shrinking further.
                val scaledValue: Float = 1f - abs(dy) / screenHeight

                val finalScaledValue = max(scaledValue, 0.5f)


                this.scaledValue = finalScaledValue

                contentContainer?.scaleX = finalScaledValue
                contentContainer?.scaleY = finalScaledValue

                // Uses the unclamped scale, so the background keeps fading past half-screen while
                // the content has stopped shrinking. Example: dy 1440 on a 1920 screen gives
                // content scale 0.5 and alpha 0.25.
                targetAlpha = max(0f, scaledValue)

                backgroundView?.alpha = targetAlpha

                return true
            }
            // A cancelled drag springs back; a cancelled non-drag touch is not consumed.
            MotionEvent.ACTION_CANCEL -> {
                if (!isNeedToHandleTouchEvent) {
                    return false
                }
                val oldIsDoingDragGesture = isDoingDragGesture
                isDoingDragGesture = false
                isXCanDrag = false
                if (oldIsDoingDragGesture) {
                    animateToImmersive()
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                if (!isNeedToHandleTouchEvent) {
                    return false
                }
                val oldIsDoingDragGesture = isDoingDragGesture
                isDoingDragGesture = false
                isXCanDrag = false
                // dx is measured from startX, which may have been moved during the drag, so it can
                // be smaller than the total horizontal travel.
                val dy = event.rawY - startY

                val dx = event.rawX - startX
                //防误点
                if (!oldIsDoingDragGesture && abs(dy) < touchSlop && abs(dx) < touchSlop) {
                    return false
                }

                // Checked before the spring-back, so a long enough downward release always exits,
                // whether or not a drag was recognised.
                if (dy > dragExitThreshold) {
                    onDragExitListener?.onDragStartDismiss()
                    doScaleExitAnimation()
                    return true
                }

                if (oldIsDoingDragGesture) {
                    animateToImmersive()
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Set on the first handled move and cleared on up or cancel; it lets later moves skip the
     * direction and slop checks.
     */
    private var isDoingDragGesture = false

}
