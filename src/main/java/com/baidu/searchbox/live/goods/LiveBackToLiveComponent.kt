/*
 * Shows or hides its view in response to the replay and back-to-live card actions from the store,
 * and answers each change with ShowBackToLiveDone. A click on the view dispatches BackToLive
 * itself, which comes back through subscribe and hides the view.
 */
package com.baidu.searchbox.live.goods

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.goods.view.GoodsBackToLiveView

/**
 * 商品回放时的"回到直播"按钮组件: 点击回放时出现, 点击后回到直播。
 */
class LiveBackToLiveComponent : UiComponent(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    /**
     * Lazy, so the view is built on first use by createView or show.
     */
    private val view: GoodsBackToLiveView by lazy {
        GoodsBackToLiveView(context).apply {
            listener = object : GoodsBackToLiveView.OnClickListener {
                override fun onRootClick() {
                    store?.dispatch(LiveAction.GoodsCardSection.BackToLive)
                }
            }
        }
    }

    override fun createView(): View = view

    override fun getViewId(): Int = R.id.liveshow_goods_back_to_live

    override fun onCreate() {
        store = manager.store?.apply { subscribe(this@LiveBackToLiveComponent) }
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.GoodsCardSection.ClickReplay -> show(true)
            is LiveAction.GoodsCardSection.BackToLive -> show(false)
            else -> {}
        }
    }

    private fun show(isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
        // This action reaches subscribe again but falls into the else branch, so it does not loop.
        store?.dispatch(LiveAction.GoodsCardSection.ShowBackToLiveDone(isShow))
    }

    /**
     * Unsubscribes so the store stops calling a destroyed component.
     */
    override fun onDestroy() {
        store?.unsubscribe(this)
    }
}
