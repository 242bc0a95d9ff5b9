/*
 * The listener removes itself before calling action, so each call runs the action at most once,
 * however often layout happens afterwards.
 */
package com.baidu.searchbox.live.utils

import android.view.View

/**
 * 视图布局完成后执行 action: 已经布局好时立即执行, 否则等下一次布局完成。
 */
fun View.doAfterLaidOut(action: (View) -> Unit) {
    // A pending layout request may still change the bounds, so the action waits for that layout.
    if (isLaidOut && !isLayoutRequested) {
        action(this)
        return
    }
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            v.removeOnLayoutChangeListener(this)
            action(v)
        }
    })
}
