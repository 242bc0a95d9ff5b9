package com.baidu.searchbox.live.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.baidu.searchbox.player.helper.BdVideoGesture
import com.baidu.searchbox.player.interfaces.IBdVideoGestureListener

/**
 * 播放区的手势层: 单击/双击交给 tap 监听, 上下滑 (音量、亮度) 与左右滑 (进度) 交给 BdVideoGesture。
 */
class PlayerGestureView(context: Context) : FrameLayout(context) {

    private var tapDetector: GestureDetector? = null
    private var videoGesture: BdVideoGesture? = null
    private var enableUpDownGesture = true

    fun setTapGestureListener(listener: GestureDetector.SimpleOnGestureListener) {
        tapDetector = GestureDetector(context, listener)
    }

    fun setVideoGestureListener(listener: IBdVideoGestureListener) {
        videoGesture = BdVideoGesture(context, listener).apply {
            setEnableUpDownGesture(enableUpDownGesture)
        }
    }

    fun setEnableUpDownGesture(enable: Boolean) {
        enableUpDownGesture = enable
        videoGesture?.setEnableUpDownGesture(enable)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        tapDetector?.onTouchEvent(event)
        videoGesture?.gestureEvent(event)
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        videoGesture?.onConfigurationChanged(context)
    }
}
