/*
 * Watches an activity's content view for layout passes and turns them into keyboard shown,
 * height-changed and closed callbacks. The listener created in init is registered immediately.
 * pause and resume remove and re-add it, and destroy removes it and clears every callback and
 * reference. On each layout pass, detectKeyboardShowingHeight measures the gap below the visible
 * window frame. The listener compares that gap with the stored showing flag and last height to
 * choose which callback, if any, fires.
 */
package com.baidu.fortunecat.utils

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.graphics.Rect
import android.view.WindowManager

const val KEYBOARD_CHANGED_SHOW = 0
const val KEYBOARD_CHANGED_CLOSE = 1
const val KEYBOARD_CHANGED_HEIGHT = 2

// 判定为软键盘弹出的最小高度（dp）
private const val SOFT_KEYBOARD_SHOW_HEIGHT_THRESHOLD = 100

/**
 * 检测键盘是否弹出、弹出时的键盘高度等信息
 */
class KeyboardWatcher(private var targetActivity: Activity?) {

    // 是否显示了软键盘
    private var isKeyboardShowingInner = false
    // 上次软键盘的高度
    private var lastHeightDiff = 0

    /**
     * Receives the height in pixels when the keyboard goes from hidden to shown.
     */
    var onKeyboardShownCallback: ((Int) -> Unit)? = null
    /**
     * Fires only while already shown and the height differs from the last recorded one.
     */
    var onKeyboardShowHeightChangedCallback: ((Int) -> Unit)? = null
    var onKeyboardClosedCallback: (() -> Unit)? = null

    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?

    private var activityRootView: View? = targetActivity?.findViewById(android.R.id.content)

    init {
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val heightDiff = detectKeyboardShowingHeight(activityRootView)
            // The detector returns 0 below its threshold, so any positive value counts as showing.
            if (heightDiff > 0) {
                // 有键盘显示
                if (!isKeyboardShowingInner) {
                    // 这次显示了键盘，上次没显示
                    onKeyboardShownCallback?.invoke(heightDiff)
                    isKeyboardShowingInner = true
                } else if (heightDiff != lastHeightDiff) {
                    onKeyboardShowHeightChangedCallback?.invoke(heightDiff)
                }
                // 更新键盘高度的记录
                lastHeightDiff = heightDiff
            } else {
                // 没有键盘显示
                if (isKeyboardShowingInner) {
                    // 上次有键盘显示，这次没有了
                    onKeyboardClosedCallback?.invoke()
                    // Reset so that the next show starts from a clean state.
                    lastHeightDiff = 0
                    isKeyboardShowingInner = false
                }
            }
        }
        activityRootView?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    private fun hasAdjustResizeInputMode(): Boolean {
        return targetActivity?.window?.attributes?.let {
            (it.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) != 0
        } ?: false
    }

    fun destroy() {
        // Removal has to come before the fields are nulled, because afterwards the view and
        // listener references are gone.
        activityRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        onKeyboardShownCallback = null
        onKeyboardShowHeightChangedCallback = null
        onKeyboardClosedCallback = null
        onGlobalLayoutListener = null

        activityRootView = null
        targetActivity = null
    }

    /**
     * 是否显示了软键盘
     */
    fun isKeyboardShowing(): Boolean {
        // Measures directly rather than reading the flag, so it works even while the listener is
        // paused.
        return detectKeyboardShowingHeight(activityRootView) > 0
    }

    fun resume() {
        activityRootView?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun pause() {
        activityRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}

/**
 * 获取软键盘显示的高度，没有显示时返回0
 */
fun detectKeyboardShowingHeight(rootView: View?): Int {
    rootView ?: return 0
    val rect = Rect()
    rootView.getWindowVisibleDisplayFrame(rect)
    val displayMetrics = rootView.resources.displayMetrics
    // Both values are in pixels: the view's bottom edge minus the bottom of the visible frame.
    val heightDiff = rootView.bottom - rect.bottom
    // Example: at density 3 the threshold is 300px, so bottom 2000 and rect.bottom 1200 give 800,
    // while a gap of 150 gives 0.
    return if (heightDiff > SOFT_KEYBOARD_SHOW_HEIGHT_THRESHOLD * displayMetrics.density) heightDiff else 0
}
