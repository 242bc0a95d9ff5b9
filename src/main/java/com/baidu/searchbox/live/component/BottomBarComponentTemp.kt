/*
 * Fills the R.id.liveshow_bottom_bar slot with a BottomBarViewTemp; subscribe is empty, so state
 * changes have no effect here.
 */
package com.baidu.searchbox.live.component

import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.BottomBarViewTemp

open class BottomBarComponentTemp: UiComponent(), Subscription<LiveState> {

    override fun subscribe(state: LiveState) {

    }

    override fun getViewId(): Int = R.id.liveshow_bottom_bar


    /**
     * Built on first access, so createView and any other reader share one instance.
     */
    val view: BottomBarViewTemp by lazy {
        BottomBarViewTemp(context)
    }

    override fun createView(): View = view
}
