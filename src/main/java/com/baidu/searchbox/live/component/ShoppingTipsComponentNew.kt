/*
 * Shows sliding tips for shopping, auction and common service messages from server IM pushes, with
 * an optional icon, and reports the tip's height to the store as it appears and goes away.
 * subscribe drops pushes during playback or replay mode, takes the newest matching message of a
 * batch and parses its taskServiceInfo JSON. It then routes by service type to setTipInfo, which
 * starts the slide and wires the show/hide dispatches. canShowTips gates new tips and isReplaying
 * suppresses them, both switched by store actions. Whenever the gate closes, the animator is
 * released and a hide is dispatched. store is null until onCreate, so earlier dispatches do
 * nothing.
 */
package com.baidu.searchbox.live.component

import android.content.Context
import android.text.TextUtils

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.LiveShoppingTipService
import com.baidu.searchbox.live.view.ShoppingTipsView

import org.json.JSONException
import org.json.JSONObject

class ShoppingTipsComponentNew : UiComponent(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    /**
     * Set by a question or goods replay click and cleared by back-to-live, attach/detach or
     * onDestroy; while true, server pushes are ignored.
     */
    var isReplaying =false

    /**
     * Built lazily and shared by LiveShoppingTipService and createView; it differs from the base
     * view only in its layout.
     */
    private val view: NewShoppingTipsView by lazy { NewShoppingTipsView(context) }

    /**
     * Closed by an open goods or ask-answer panel, ConsultTipShow or HideShoppingTip; reopened by
     * attach/detach, ConsultTipHide, ShowShoppingTip or a panel closing.
     */
    private var canShowTips = true

    // Message type 107 with service type 102 (shopping), 705 (auction) or 701 (common) carries a tip
    private fun isShoppingTipsMsg(bean: LiveMessageBean?): Boolean {

        if (TextUtils.equals(bean?.type, 107.toString())) {
            if (bean?.data?.serviceType == 102) {
                return true
            }else if (bean?.data?.serviceType == 705){
                return true
            }else if (bean?.data?.serviceType == 701){
                return true
            }
        }
        return false

    }

    /**
     * The listener reports the tip as shown when the slide starts and hidden when it ends; iconStr
     * may be null, as for shopping tips.
     */
    private fun setTipInfo(iconStr: String?, content: String) {
        view.executeSlip(object : ShoppingTipsView.AnimListener {
            override fun onAnimStart() {
                setTipsViewVisible(false)
            }

            override fun onAnimEnd() {
                setTipsViewVisible(true)
            }
        }, icon = iconStr, content = content)
    }

    /**
     * true dispatches ShoppingTipHide and false dispatches ShoppingTipShow, each carrying the
     * view's current height.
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
        isReplaying = false
    }

    override fun createView(): NewShoppingTipsView {
        return view
    }

    override fun subscribe(state: LiveState) {

        val action = state.action
        if (action is LiveAction.IMAction.IMPushServer) {
            // Playback rooms and replay mode skip tips before any filtering.
            if (state.liveBean?.isPlaybackStatus()==true || isReplaying){
                return
            }
            if (action.actionType !is LiveAction.IMAction.FetchFirstMessage) {
                val shoppingTipsMsg = (state.action as LiveAction.IMAction.IMPushServer).data.filter {
                    isShoppingTipsMsg(it)
                }
                if (!shoppingTipsMsg.isEmpty() && canShowTips) {//目前只拉滑上面一条即可
                    // Only the last match of a batch is shown.
                    val tipsMsgBody = shoppingTipsMsg.last()?.data
                    tipsMsgBody?.taskServiceInfo?.apply {
                        try {
                            // Only JSONException is caught; a malformed string is printed and
                            // dropped.
                            val tipsMsgTsk = JSONObject(this)
                            tipsMsgBody.let {
                                when {
                                    tipsMsgBody.serviceType == 705 -> {
                                        // optInt falls back to 0, so a missing status skips the
                                        // auction tip; statuses 1, 2 and 3 show it, while status 4
                                        // shows nothing.
                                        if (tipsMsgTsk.optInt("status",0)==1 || tipsMsgTsk.optInt("status",0) ==2 || tipsMsgTsk.optInt("status",0) ==3) {
                                            val icon = tipsMsgTsk.optString("left_icon")
                                            val content = tipsMsgTsk.optString("text")
                                            setTipInfo(icon, content)
                                            // Inside apply, this is the raw taskServiceInfo
                                            // string, so the dialog action receives the unparsed
                                            // text.
                                            store?.dispatch(LiveAction.IMAction.ShowAuctionDialog(this))
                                        }
                                    }
                                    tipsMsgBody.serviceType == 701 -> {
                                        // Common tips show with no status check and no check for
                                        // empty text.
                                        val icon = tipsMsgTsk.optString("left_icon")
                                        val content = tipsMsgTsk.optString("text")
                                        setTipInfo(icon, content)
                                    }
                                    else -> {
                                        // Service type 102 lands here and needs both content and
                                        // room_id non-empty; no icon is passed.
                                        if (!TextUtils.isEmpty(tipsMsgTsk.optString("content")) &&
                                                !TextUtils.isEmpty(tipsMsgTsk.optString("room_id")))
                                            setTipInfo(null, tipsMsgTsk.optString("content"))
                                    }
                                } }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            }
        } else if (action is LiveAction.LiveAskAnswerPageAction.QuestionReplayClick || action is LiveAction.GoodsCardSection.ClickReplay) {
            isReplaying = true
        } else if (action is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick || action is LiveAction.GoodsCardSection.BackToLive) {
            isReplaying = false
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            // Stops any running slide and reports the tip hidden, leaving the gate as it is.
            view.releaseAnimator()
            setTipsViewVisible(true)
        } else if (action is LiveAction.CoreAction.Attach || action is LiveAction.CoreAction.Detach) {
            view.releaseAnimator()
            setTipsViewVisible(true)
            // Attach or detach reopens the gate and leaves replay mode.
            canShowTips = true
            isReplaying = false
        } else if (action is LiveAction.GoodsCardSection.ShowSectionPanelDone) {
            // An open panel blocks tips and cancels the current one; a closing panel only reopens
            // the gate.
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
        } else if (action is LiveAction.ConsultTipHide) {
            // Reopens the gate even if a panel or HideShoppingTip had closed it.
            canShowTips = true
        } else if (action is LiveAction.ConsultTipShow) {
            // A consult tip takes precedence, so the shopping tip is cancelled and blocked.
            canShowTips = false
            view.releaseAnimator()
            setTipsViewVisible(true)
        } else if (action is LiveAction.ShoppingTipAction.HideShoppingTip) {
            canShowTips = false
            view.releaseAnimator()
            setTipsViewVisible(true)
        } else if (action is LiveAction.ShoppingTipAction.ShowShoppingTip) {
            canShowTips = true
        }
    }

    class NewShoppingTipsView(context: Context) : ShoppingTipsView(context) {
        override fun getLayoutId(): Int {
            // Swaps in the newer layout while keeping the base view's slide behaviour.
            return R.layout.liveshow_shopping_tips_layout_new
        }
    }

}
