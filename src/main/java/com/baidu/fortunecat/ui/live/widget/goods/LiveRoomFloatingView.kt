/*
 * Content of the floating live-room window: it inflates a layout with a close button, hosts a
 * player view moved into its card, and turns raw touches into drag, tap or border-snap requests
 * sent to LiveRoomFloatingViewManager. Touch state lives in fields: the last raw position for
 * incremental drags, and the first down position and time for tap detection. The caller sets the
 * close and tap listeners. Attaching and detaching toggle the living indicator of the fan-number
 * view.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView

/**
 * 悬浮窗的点击识别时间
 */
const val CLICK_TIME_THRESHOLD = 150L

class LiveRoomFloatingView : LinearLayout {

    var onClickCloseViewListener:(()->Unit)? = null
    var onClickViewListener:(()->Unit)? = null
    constructor(context: Context?): super(context) {initView()}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {initView()}

    private fun initView() {
        inflate(context, R.layout.live_rooom_floating_layout, this)
        findViewById<FrameLayout>(R.id.close)?.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                onClickCloseViewListener?.invoke()
            }

        })
    }

    fun addLiveRoomPlayerView(v:View?){
        // A view can have only one parent, so the player is removed from its current container
        // before it is added to the card.
        if(v?.getParent() != null){
            (v.parent as ViewGroup).removeView(v)
        }
        val params = v?.layoutParams
        // The player fills the card. A view without layout params is added with defaults.
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        v?.setLayoutParams(params)
        findViewById<CardView>(R.id.fl_root)?.addView(v)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<LiveRoomFanNumberView>(R.id.live_room_ing)?.isShowLiving = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<LiveRoomFanNumberView>(R.id.live_room_ing)?.isShowLiving = false
    }

    /**
     * Last raw position seen, reset on every DOWN and MOVE so that each MOVE reports only the step
     * since the previous event.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTime: Long = 0

    /**
     * Raw position of the DOWN, unchanged for the whole gesture, used to measure total travel at
     * UP.
     */
    private var originDownX = 0f
    private var originDownY = 0f

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // The super result is ignored; this method always returns true, so the view keeps
        // receiving the MOVE and UP events of the gesture.
        super.onTouchEvent(e)
        when (e?.action) {
            // 按住事件发生后执行代码的区域
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()

                downX = e.rawX
                downY = e.rawY

                originDownX = e.rawX
                originDownY = e.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = e.rawX - downX// 手指移动的X
                val moveY = e.rawY - downY// 手指移动的y
                // Deltas are incremental: a down at x 100 followed by moves to 110 and then 115
                // sends 10 and then 5.
                LiveRoomFloatingViewManager.moveFloatingView(moveX, moveY);

                downX = e.rawX
                downY = e.rawY
            }
            MotionEvent.ACTION_UP -> {
                val upDx = Math.abs(e.rawX - originDownX)
                val upDy = Math.abs(e.rawY - originDownY)
                // A tap needs both under 150 ms and total travel within the touch slop. For
                // example, 120 ms with 4 px of travel against an 8 px slop invokes the click
                // listener and skips the border snap. Any other release snaps to the border from
                // the raw up point.
                if (System.currentTimeMillis() - downTime < CLICK_TIME_THRESHOLD) {
                    if (Math.max(upDx, upDy) <= ViewConfiguration.get(context).scaledTouchSlop) {
                        onClickViewListener?.invoke()
                        return true
                    }
                }
                LiveRoomFloatingViewManager.moveFloatingToBorder(Point(e.rawX.toInt(), e.rawY.toInt()));
            }
        }
        return true
    }

}
