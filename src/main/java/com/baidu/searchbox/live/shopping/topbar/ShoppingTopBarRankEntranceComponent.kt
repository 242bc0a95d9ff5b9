/*
 * Shows or hides a shop rank entrance in the live room top bar, based on actions from the shared
 * LiveState store, and turns taps on it into store dispatches. onCreate takes the manager's store
 * and subscribes to it, and onDestroy unsubscribes, so state updates arrive only between the two
 * calls. A successful room-data response shows the entrance only when the shopping rank service is
 * open and the room is live. Leaving the room or a live-close push hides it.
 */
package com.baidu.searchbox.live.shopping.topbar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import java.io.IOException
import org.json.JSONException

class ShoppingTopBarRankEntranceComponent : UiComponent(),
        Subscription<LiveState> {

    var store: Store<LiveState>? = null

    /**
     * The lazy block runs only on first access, so onClickListener, which is declared below, is
     * already initialised when it is attached here. An eager initialiser would read it
     * uninitialised.
     */
    private val view: ShoppingTopBarRankEntranceView by lazy {
        ShoppingTopBarRankEntranceView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : ShoppingTopBarRankEntranceView.OnClickListener {

        override fun onRootClick() {
            // Both dispatches go through the nullable store, so a tap does nothing while no store
            // is set.
            store?.dispatch(LiveAction.LiveRankAction.TopShopRankEntranceClicked)
            store?.dispatch(LiveUbcExtAction.ClickShoppingRankEntrance)
        }
    }

    override fun getViewId(): Int {
        return R.id.liveshow_shopping_ranking_entrance
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {//店铺榜入口的展示及隐藏
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {//成功请求到直播数据
                // A success without a liveBean returns early and leaves the current visibility
                // unchanged.
                val liveBean = state.liveBean ?: return
                if (liveBean.isShoppingRankServiceOpen && liveBean.isInLive) {
                    //服务已开 + 直播中（非回放）
                    view.showView()
                    // This runs on every qualifying success, including when the entrance is
                    // already visible.
                    store?.dispatch(LiveUbcExtAction.ShowShoppingRankEntrance)
                } else {
                    //不满足上述条件的全部不展示
                    view.hideView()
                }
            }
            is LiveAction.CoreAction.Detach -> {//退出直播间
                view.hideView()
            }
            is LiveAction.IMAction.IMPushLiveClose -> {//直播关播
                view.hideView()
            }
            else -> {

            }
        }
    }
}
