/*
 * Runs a callback once the view has been laid out, either at once or from a one-shot layout-change
 * listener.
 */
package com.baidu.live.utils

import android.view.View

/**
 * 在 layout 完成后再执行后续操作, 如果 layout 已执行, 直接执行后续任务
 */
inline fun <T : View> T.doAfterLaidOut(crossinline listener: (T) -> Unit) {
    if (width > 0 || height > 0 || isLaidOut) {
        listener.invoke(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                removeOnLayoutChangeListener(this)
                listener.invoke(this@doAfterLaidOut)
            }
        })
        // Requests a layout only if none is pending, so an idle view still gets a layout pass that
        // fires the listener.
        if (!isLayoutRequested) {
            requestLayout()
        }
    }
}
