/*
 * Shows and hides one floating view by animating its translationY between a hidden top offset and
 * 0. init must be called first; it stores the timings and snaps the view to the top offset. start
 * slides the view in and starts a timer that slides it back out after displayTime. If the view is
 * already showing or moving, start hides it at once and brings it in again. stop, the timer and
 * FloatView's drag handler all end in moveUp, and each path picks the listener that decides what
 * happens once the view is hidden.
 */
package com.baidu.fortunecat.ui.floatmessage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import kotlin.jvm.JvmStatic

object FloatViewController {

    private var target: View? = null
    /**
     * translationY used as the hidden position; -200 shifts the view 200 px above its laid-out
     * place.
     */
    private var moveTopPosition: Float = -200f
    private var moveBottomPosition: Float = 0f
    private var moveUpDuration: Long = 300L
    private var moveDownDuration: Long = 300L
    /**
     * Milliseconds the view stays in before the timer slides it out.
     */
    private var displayTime: Long = 3000L
    /**
     * Only the latest animation is kept, so start, stop and moveOrClickFloatView can cancel
     * whatever is running.
     */
    private var animator: ObjectAnimator? = null
    private var interpolator: Interpolator = LinearInterpolator()
    private var countDownTimer: CountDownTimer? = null

    /**
     * Called only when a drag in FloatView ends the display, not when the timer or stop hides the
     * view.
     */
    var moveUpEndListener: (() -> Unit)? = null

    private fun moveDown(moveDownDuration: Long) {
        // The view's y is used as the starting translationY.
        val fromY = target?.y ?: 0f
        val toY = 0f
        target?.visibility = View.VISIBLE
        animator = ObjectAnimator.ofFloat(target,
            View.TRANSLATION_Y, fromY, toY).apply {
            duration = moveDownDuration
            interpolator = this@FloatViewController.interpolator
            start()
        }
    }

    private fun moveUp(moveUpDuration: Long, animatorListenerAdapter: AnimatorListenerAdapter?) {
        val fromY = target?.y ?: 0f
        val toY = moveTopPosition
        animator = ObjectAnimator.ofFloat(target,
            View.TRANSLATION_Y, fromY, toY).apply {
            duration = moveUpDuration
            interpolator = this@FloatViewController.interpolator
            // With no listener given, the view only becomes GONE once hidden.
            if(animatorListenerAdapter == null){
                addListener(NormalMoveUpListener())
            } else {
                addListener(animatorListenerAdapter)
            }
            start()
        }
    }

    fun init(view: View, topPosition: Float, bottomPosition: Float) {
        init(view, topPosition, bottomPosition, 300L, 300L, 3000L)
    }

    fun init(
        view: View,
        moveTopPosition: Float,
        moveBottomPosition: Float,
        moveUpDuration: Long,
        moveDownDuration: Long,
        displayTime: Long
    ) {
        target = view
        this.moveTopPosition = moveTopPosition
        this.moveBottomPosition = moveBottomPosition
        this.moveUpDuration = moveUpDuration
        this.moveDownDuration = moveDownDuration
        this.displayTime = displayTime
        // A zero-duration animation hides the view straight away, so the first start slides it in
        // from the top offset.
        animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, view.y, moveTopPosition).apply {
            duration = 0L
            start()
        }
    }

    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        animator?.cancel()
        animator = null
        target = null
    }

    fun start() {
        countDownTimer?.cancel()
        // The timer restarts on every start, so calling start again gives a fresh display time.
        countDownTimer = InnerCountDownTimer(displayTime,1000L).apply {
            start()
        }
        if (animator?.isRunning == true) {
            animator?.cancel()
            target?.visibility = View.GONE
            // A 0 ms move-up hides the view at once, and UnNormalMoveUpListener then slides it
            // back down.
            moveUp(0L, UnNormalMoveUpListener())
        } else {
            when (target?.visibility) {
                View.VISIBLE -> {
                    when (target?.visibility) {
                        View.VISIBLE -> {
                            target?.visibility = View.GONE
                            moveUp(0L, UnNormalMoveUpListener())
                        }
                    }
                }
                else -> {
                    moveDown(moveDownDuration)
                }
            }

        }
    }

    fun stop() {
        countDownTimer?.cancel()
        if (animator?.isRunning == true) {
            animator?.cancel()
            target?.visibility = View.GONE
            moveUp(0L, null)
        } else {
            when (target?.visibility) {
                View.VISIBLE -> {
                    target?.visibility = View.GONE
                    moveUp(0L, null)
                }
            }
        }
    }

    @JvmStatic
    fun moveOrClickFloatView(){
        // The timer is cancelled so it cannot start a second move-up over this one.
        animator?.cancel()
        countDownTimer?.cancel()
        moveUp(300L, FloatViewMoveUpListener())
    }

    class FloatViewMoveUpListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            target?.visibility = View.GONE
            moveUpEndListener?.invoke()
        }
    }

    class InnerCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            moveUp(moveUpDuration, null)
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    class NormalMoveUpListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            target?.visibility = View.GONE
        }
    }

    class UnNormalMoveUpListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            target?.visibility = View.GONE
            // Ends the instant hide from start by sliding the view back in with the configured
            // duration.
            moveDown(moveDownDuration)
        }
    }
}
