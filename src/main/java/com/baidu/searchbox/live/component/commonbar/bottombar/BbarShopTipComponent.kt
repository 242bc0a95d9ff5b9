/*
 * Shows or hides the bottom-bar health guide bubble as live-room actions arrive. The component
 * subscribes itself to the LiveStore in onCreate and unsubscribes in onDestroy, and subscribe
 * inspects each state's action. A show request is queued through PopupExclusionManagerMap under
 * "live_home", and that manager's callbacks later show or hide the view. Hide, detach and IM
 * live-close actions hide the view at once.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarShopTipView

/**
 * 直播间底bar -- 购物单管家Component
 *
 */
class BbarShopTipComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Set in onCreate. It stays null when the manager holds no store, and then no subscription is
     * made.
     */
    var store: LiveStore? = null

    /**
     * Built on first access, from createView or onDestroy, and the same instance is reused
     * afterwards.
     */
    private val view:BbarShopTipView by lazy {
        BbarShopTipView(context).apply {
            id = R.id.liveshow_b_bar_shop_tip_component
        }
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
        // The nullable cast lets a missing store through as null.
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        view.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        state.action.let { action ->

            if (action is LiveAction.LiveBearPawAction.ShowBBarHealthGuide) {

                // 加入参考气泡弹窗管理类

                PopupExclusionManagerMap.getInstance().display("live_home",
                    object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_HEALTH_BAR_GUIDE_BUBBLE, 12,false,true,true,System.currentTimeMillis()) {
                    // Called when the exclusion manager interrupts this bubble, so the view is
                    // hidden.
                    override fun onBreaked() {
                        view.hideView()
                    }

                    // Runs once the manager allows display, possibly after waiting. The bubble is
                    // anchored to the view carried by the show action, and the haveWaited flag is
                    // not used.
                    override fun onShow(haveWaited: Boolean) {
                        view.showView(action.anchorView, state)

                    }

                })

            } else if (action is LiveAction.LiveBearPawAction.HideBBarHealthGuide) {

                // An explicit hide, a detach or a live-close push all remove the bubble directly,
                // without going through the exclusion manager.
                view.hideView()

            } else if (action is LiveAction.CoreAction.Detach) {

                view.hideView()

            } else if (action is LiveAction.IMAction.IMPushLiveClose) {

                view.hideView()

            }
        }
    }

}
