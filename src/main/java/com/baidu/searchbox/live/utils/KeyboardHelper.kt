/*
 * Watches a view's global layouts to tell whether the soft keyboard is up, judged by how much of
 * the display lies below the window's visible frame. onCreate attaches the listener and onDestroy
 * removes it, so they should be called as a pair for the same view.
 */
package com.baidu.searchbox.live.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.baidu.searchbox.live.lib.DeviceUtil

/**
 * 软键盘显示与隐藏监听器
 */
class KeyboardHelper {
    /**
     * 键盘弹起监听
     */
    interface OnKeyboardVisibleListener {
        fun onShow(height: Int)
        fun onHide()
    }

    var contentView: View? = null
    var listener: OnKeyboardVisibleListener? = null

    fun onCreate(view: View) {
        contentView = view
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutChangedListener)
    }

    fun onDestroy() {
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutChangedListener)
    }


    private val layoutChangedListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView?.let {
                val windowVisibleDisplayFrame = Rect()
                it.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
                // 屏幕高度-可见区域的底部，即被键盘遮挡的高度
                val contentHeight = DeviceUtil.ScreenInfo.getDisplayHeight(it.context)
                // For example, a display height of 2340 and a visible bottom of 1500 give 840,
                // which is above 200, so onShow(840) is called; values from 100 to 200 fire
                // neither callback.
                val visibleHeight = contentHeight - windowVisibleDisplayFrame.bottom

                if (visibleHeight > KEYBOARD_SHOW_LIMIT) {
                    keyBoardHeight = visibleHeight
                    // This fires on every layout pass while the keyboard is up, not only when it
                    // first appears.
                    listener?.onShow(keyBoardHeight)
                }
                if (visibleHeight < KEYBOARD_HIDE_LIMIT) {
                    listener?.onHide()
                }
            }
        }
    }

    var keyBoardHeight: Int = 0


    companion object {
        private const val KEYBOARD_SHOW_LIMIT: Int = 200
        private const val KEYBOARD_HIDE_LIMIT: Int = 100
    }
}
