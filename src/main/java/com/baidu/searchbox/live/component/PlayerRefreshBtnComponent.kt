/*
 * Provides a refresh icon button that dispatches PlayerAction.Refresh to the store when tapped.
 * The component subscribes to the store from onCreate until onDestroy, but its subscribe reacts to
 * no action. The class is open, so subclasses can add handling.
 */
package com.baidu.searchbox.live.component

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 刷新组件
 */
open class PlayerRefreshBtnComponent : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    /**
     * Converted to pixels once, at construction. The button gets this on three sides and twice
     * this at the bottom.
     */
    private val padding = LiveUIUtils.dp2px(4f)

    private val view: ImageView by lazy {
        ImageView(context).apply {
            // Matches the id that getViewId returns.
            id = R.id.liveshow_cmp_refresh
            setImageResource(R.drawable.bba_live_ic_shuaxin)
            isClickable = true
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(padding, padding, padding, padding * 2)

            setOnClickListener {
                // A tap before onCreate has set the store, or when the manager has none, does
                // nothing.
                store?.dispatch(LiveAction.PlayerAction.Refresh)
            }
        }
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_refresh
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // A when with no branches, so every action is ignored.
        when (state.action) {

        }
    }
}
