/*
 * Sends touches on the immersive detail screen to the video seek bar. dispatchTouchEvent adds
 * every event to a shared VelocityTracker. When the fragment is visible and a current card exists,
 * it passes the event to dispatchVideoTouchEvent, which acts only if the host activity's class
 * equals activityCls and the seek bar is enabled. A gesture that starts within 10dp of the seek
 * bar's bounds stops the RecyclerView from intercepting, and horizontal drags then go to the seek
 * bar. All three callbacks must be set before events arrive; until then nothing is forwarded.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.graphics.Rect
import android.view.MotionEvent
import android.view.VelocityTracker
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveDetailFragment
import com.baidu.fortunecat.utils.extensions.dp2px
import kotlin.reflect.KClass

/**
 * 视频进度条的触摸事件分发及手势判断
 */
class VideoDetailGestureHandler(val fragment: ImmersiveDetailFragment, private val activityCls: KClass<*>) {

    /**
     * Y of the last ACTION_DOWN; MOVE, UP and CANCEL are judged by where the gesture started, not
     * where the finger is now.
     */
    private var downY = 0f

    /**
     * Created on first use and reused for every gesture; release clears it after each up or
     * cancel, so velocities cover only the current gesture.
     */
    private val mVelocityTracker: VelocityTracker by lazy(LazyThreadSafetyMode.NONE) {
        VelocityTracker.obtain()
    }

    /**
     * Set by the host; if one is unset or returns null, the step that needs it is skipped.
     */
    var getRecyclerViewCallback: (() -> RecyclerView?)? = null
    var getVideoControllerCallback: (() -> VideoImmerseControllerView?)? = null
    var getCurrentCardEntityCallback: (() -> CardEntity?)? = null

    /**
     * Reused buffer, refilled with the seek bar's on-screen bounds on each event.
     */
    private val rect: Rect = Rect()

    private fun disallowRVIntercept(isDisallow: Boolean) {
        getRecyclerViewCallback?.invoke()?.requestDisallowInterceptTouchEvent(isDisallow)
    }

    private fun dispatchVideoTouchEvent(ev: MotionEvent) {
        // Other host activity types get no seek handling.
        if (fragment.activity?.javaClass?.kotlin != activityCls) {
            return
        }
        getVideoControllerCallback?.invoke()?.apply {
            if (this.seekBar?.isEnabled == true) {
                this.seekBar?.getGlobalVisibleRect(rect)
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        this@VideoDetailGestureHandler.downY = ev.y
                        // 10dp tolerance, e.g. a seek bar from 1000 to 1040 px at density 3
                        // accepts a down whose y is between 970 and 1070, exclusive.
                        if (this@VideoDetailGestureHandler.downY > rect.top - dp2px(10)
                                && this@VideoDetailGestureHandler.downY < rect.bottom + dp2px(10)) {
                            getRecyclerViewCallback?.invoke()?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (this@VideoDetailGestureHandler.downY > rect.top - dp2px(10)
                                && this@VideoDetailGestureHandler.downY < rect.bottom + dp2px(10)) {
                            disallowRVIntercept(true)
                            // Units of 100 give pixels per 100 ms; only the comparison of x
                            // against y matters below.
                            mVelocityTracker.computeCurrentVelocity(100)
                            val xVelocity = mVelocityTracker.xVelocity
                            val yVelocity = mVelocityTracker.yVelocity
                            // Only mostly-horizontal moves seek; vertical ones are dropped, and
                            // the list still cannot intercept them.
                            if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                                seekBarTouchEvent(ev)
                            }
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (this@VideoDetailGestureHandler.downY > rect.top - dp2px(10)
                                && this@VideoDetailGestureHandler.downY < rect.bottom + dp2px(10)) {
                            // The final event reaches the seek bar so it can finish the drag, then
                            // the list may intercept again.
                            seekBarTouchEvent(ev)
                            disallowRVIntercept(false)
                        }
                        release()
                    }
                }
            }
        }
    }

    private fun release() {
        disallowRVIntercept(false)
        mVelocityTracker.clear()
    }

    private fun seekBarTouchEvent(ev: MotionEvent) {
        getVideoControllerCallback?.invoke()?.run {
            // While the video is not playing, drags on the seek bar are ignored.
            if (this.isPlaying()) {
                this.seekBar?.onTouchEvent(ev)
            }
        }
    }

    fun dispatchTouchEvent(ev: MotionEvent) {
        try {
            // 当前不在视频详情页时不分发事件
            if (!fragment.userVisibleHint) {
                // Clears a leftover intercept block and old velocity data when the screen is
                // hidden.
                release()
                return
            }
            mVelocityTracker.addMovement(ev)
            getCurrentCardEntityCallback?.invoke()?.let {
                dispatchVideoTouchEvent(ev)
            }
        } catch (e: Exception) {
            release()
            e.printStackTrace()
        }

    }
}
