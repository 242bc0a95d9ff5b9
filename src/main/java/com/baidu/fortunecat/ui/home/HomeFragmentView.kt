/*
 * Inflates the home layout into this frame and, on the first draw pass after a start time has been
 * recorded, reports the elapsed start-up time once to MtjUtils.
 */
package com.baidu.fortunecat.ui.home

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.baidu.fortunecat.AppStartTimeManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.mtj.MtjUtils

class HomeFragmentView:FrameLayout {

    private var isFirst = true

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.home_fragment_view, this)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // Reports only if isShowPrivacyPolicyDialog() is false and a start time exists. Resetting
        // startTime to 0 stops later draws and other instances from reporting again. For example,
        // startTime 1000 drawn at 3500 sends ts "2500".
        if (isFirst && !AppStartTimeManager.isShowPrivacyPolicyDialog() && AppStartTimeManager.startTime > 0) {
            val duration = System.currentTimeMillis() - AppStartTimeManager.startTime
            MtjUtils.setAppStartDurationEvent(context, false, mutableMapOf("ts" to duration.toString()))
            isFirst = false
            AppStartTimeManager.startTime = 0
        }
    }
}
