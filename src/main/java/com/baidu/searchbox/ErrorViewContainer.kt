package com.baidu.searchbox

import android.content.Context
import android.widget.FrameLayout
import com.baidu.fortunecat.baseui.loadstate.CommonErrorView

/** The feed's full-screen error page: the app's error view, whose retry button calls back. */
class ErrorViewContainer(context: Context) : FrameLayout(context) {
    private val errorView = CommonErrorView(context)

    init {
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRetryClickCallback(callback: () -> Unit) {
        errorView.retryClickCallback = callback
    }
}
