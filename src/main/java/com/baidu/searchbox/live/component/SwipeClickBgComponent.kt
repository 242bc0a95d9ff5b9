/*
 * Provides a plain view that starts hidden, becomes visible on SpeedAction.Clicked, and hides
 * again on SwipeClickBgClicked or CoreAction.Detach. Tapping it dispatches SwipeClickBgClicked,
 * which this component also receives, so one tap both notifies others and hides the view.
 */
package com.baidu.searchbox.live.component

import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.FastClickHelper

class SwipeClickBgComponent : UiComponent(), Subscription<LiveState> {

    override fun getViewId(): Int = R.id.liveshow_cmp_swipe_click_bg

    /**
     * Built lazily on first access; createView returns this same instance, and rapid repeat taps
     * are dropped by FastClickHelper before dispatch.
     */
    private val view: View by lazy {
        View(context).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (FastClickHelper.isFastClick()) {
                        return
                    }

                    // 点击背景时分发关闭事件
                    store?.let {
                        it.dispatch(LiveAction.LayoutAction.SwipeClickBgClicked)
                    }
                }
            })
            visibility = View.GONE

        }

    }

    override fun createView(): View = view

    private var store: Store<LiveState>? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Only visibility changes here; any other action leaves the view as it is.
     */
    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.LayoutAction.SwipeClickBgClicked -> view.visibility = View.GONE
            is LiveAction.SpeedAction.Clicked -> view.visibility = View.VISIBLE
            is LiveAction.CoreAction.Detach -> view.visibility = View.GONE
        }
    }
}
