/*
 * Shows a sliding shopping tip when server IM pushes carry one, and reports the tip's height to
 * the store whenever it appears or goes away. subscribe picks the newest matching message in each
 * IMPushServer batch and parses its taskServiceInfo JSON. It then starts the view's slide, whose
 * listener dispatches ShoppingTipShow at animation start and ShoppingTipHide at its end. The
 * canShowTips flag gates new tips: section-panel, attach/detach and explicit show/hide actions
 * switch it, and every blocking path also releases the animator and dispatches a hide.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.LiveShoppingTipService
import com.baidu.searchbox.live.view.ShoppingTipsView

import org.json.JSONObject

class ShoppingTipsComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Filled from manager.store in onCreate; until then every dispatch here is skipped.
     */
    var store: Store<LiveState>? = null

    /**
     * One lazily built instance is shared by LiveShoppingTipService and createView, so both act on
     * the same view.
     */
    private val view: ShoppingTipsView by lazy { ShoppingTipsView(context) }

    /**
     * True by default and after attach/detach or ShowShoppingTip; false while a goods or
     * ask-answer panel is open or after HideShoppingTip.
     */
    private var canShowTips = true

    // Message type 107 with service type 102 carries a shopping tip
    private fun isShoppingTipsMsg(bean: LiveMessageBean?): Boolean {

        // A null bean fails here, so every message kept by the filter below is non-null.
        if (TextUtils.equals(bean?.type, 107.toString())) {
            if (bean?.data?.serviceType == 102) {
                return true
            }
        }
        return false

    }

    /**
     * The flag names the outcome: true dispatches ShoppingTipHide, false dispatches
     * ShoppingTipShow, each with the view's current height.
     */
    private fun setTipsViewVisible(hide: Boolean) {
        if (hide) {
            store?.dispatch(LiveAction.ShoppingTipHide(view.height))
        } else {
            store?.dispatch(LiveAction.ShoppingTipShow(view.height))
        }
    }

    override fun injectService() {
        manager.registerServices(LiveShoppingTipService::class.java, LiveShoppingTipService(view))
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        view.onDestroy()
    }

    override fun createView(): ShoppingTipsView {
        return view
    }

    override fun subscribe(state: LiveState) {

        val action = state.action
        if (action is LiveAction.IMAction.IMPushServer) {
            // Tips are considered only when the sale service is open and the push is not the
            // initial message fetch.
            if (state.liveBean?.isSaleServiceOpen() == true) {
                if (action.actionType !is LiveAction.IMAction.FetchFirstMessage) {
                    val shoppingTipsMsg = (state.action as LiveAction.IMAction.IMPushServer).data.filter {
                        isShoppingTipsMsg(it)
                    }
                    if (!shoppingTipsMsg.isEmpty() && canShowTips) {//目前只拉滑上面一条即可
                        // Only the last match is shown; a push holding three tips shows just the
                        // third.
                        val tipsMsgBody = shoppingTipsMsg.last()?.data
                        tipsMsgBody?.taskServiceInfo?.apply {
                            try {
                                // A malformed string throws here and is printed and dropped by the
                                // catch below, with nothing dispatched.
                                val tipsMsgTsk = JSONObject(this)
                                // Both content and room_id must be non-empty; this unbraced if
                                // governs only the executeSlip call.
                                if (!TextUtils.isEmpty(tipsMsgTsk.optString("content")) &&
                                        !TextUtils.isEmpty(tipsMsgTsk.optString("room_id")))
                                    view.executeSlip(object : ShoppingTipsView.AnimListener {
                                        override fun onAnimStart() {
                                            setTipsViewVisible(false)
                                        }

                                        override fun onAnimEnd() {
                                            setTipsViewVisible(true)
                                        }

                                    }, content = tipsMsgTsk.optString("content"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                }
            }
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            // Stops any running slide and reports the tip hidden, but leaves canShowTips
            // unchanged.
            view.releaseAnimator()
            setTipsViewVisible(true)
        } else if (action is LiveAction.CoreAction.Attach || action is LiveAction.CoreAction.Detach) {
            view.releaseAnimator()
            setTipsViewVisible(true)
            // Resets the gate so the next room starts able to show tips.
            canShowTips = true
        } else if (action is LiveAction.GoodsCardSection.ShowSectionPanelDone) {
            // isShow true means the panel opened, which blocks tips and cancels the current one;
            // closing the panel only reopens the gate.
            canShowTips = !(state.action as LiveAction.GoodsCardSection.ShowSectionPanelDone).isShow
            if (!canShowTips) {
                view.releaseAnimator()
                setTipsViewVisible(true)
            }
        } else if (action is LiveAction.AskAnswerSection.ShowSectionPanelDone) {
            canShowTips = !(state.action as LiveAction.AskAnswerSection.ShowSectionPanelDone).isShow
            if (!canShowTips) {
                view.releaseAnimator()
                setTipsViewVisible(true)
            }
        } else if (action is LiveAction.ShoppingTipAction.HideShoppingTip) {
            canShowTips = false
            view.releaseAnimator()
            setTipsViewVisible(true)
        } else if (action is LiveAction.ShoppingTipAction.ShowShoppingTip) {
            canShowTips = true
        }
    }

}
