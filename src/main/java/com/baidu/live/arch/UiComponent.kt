package com.baidu.live.arch

import android.view.View

/**
 * A plugin that also shows a view: the layout manager places the view that createView builds
 * under the id that getViewId gives.
 */
abstract class UiComponent : AbsPlugin() {

    abstract fun createView(): View

    open fun getViewId(): Int {
        return View.NO_ID
    }
}
