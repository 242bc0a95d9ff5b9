/*
 * Shows and hides one tip banner for failed or cancelled consult orders, driven by actions on the
 * shared LiveState store. The component subscribes in onCreate and unsubscribes in onDestroy. In
 * subscribe, a CancelConsultImAction is turned into a ShowTip dispatch, and that ShowTip comes
 * back through the same subscribe call to set the title, tag and order URL. Showing the tip
 * dispatches HideCardEntrance, and clicking or closing it hides the tip and dispatches
 * ShowCardEntrance. The view's tag carries the reason string that is reused for click statistics.
 */
package com.baidu.searchbox.live.consult.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LiveChatServiceAction
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.component.view.ConsultQaTipView
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction

class ConsultQaTipComponent : UiComponent(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    /**
     * Order link taken from the latest ShowTip and replaced by every later one; the click handler
     * opens it only when it is non-null.
     */
    private var mOrderUrl: String? = null

    /**
     * Lazy, so the view is built on first access, after construction has already initialized
     * onClickListener, which is declared below it; an eager initializer would read that field
     * while it is still null.
     */
    private val mTipView: ConsultQaTipView by lazy {
        ConsultQaTipView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : ConsultQaTipView.OnTipClickListener {
        override fun onClick() {
            if (null != mOrderUrl) {
                // If the router service is absent, no page opens, but the tip is still hidden and
                // the entrance is still restored below.
                ServiceManager.getService(RouterService.SERVICE_REFERENCE)?.invoke(
                    context, mOrderUrl!!)
            }
            mTipView.visibility = View.GONE
            store?.dispatch(ConsultQaCardAction.ShowCardEntrance(null))
            // The tag is a String only after a ShowTip of type "1", "2" or "3", so the click
            // statistic is sent only in that case.
            if (mTipView.tag is String) {
                store?.dispatch(LiveUbcExtAction.ConsultFailTip("click", mTipView.tag as String))
            }
        }

        override fun onClickClose() {
            mTipView.visibility = View.GONE
            store?.dispatch(ConsultQaCardAction.ShowCardEntrance(null))
        }
    }

    override fun createView(): View {
        return mTipView
    }

    override fun getViewId(): Int {
        return R.id.liveshow_consult_qa_tip
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        // Starts hidden; only a ShowTip action makes it visible.
        mTipView.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Hides the tip without dispatching ShowCardEntrance, unlike the click and close
                // paths.
                mTipView.visibility = View.GONE
            }

            is LiveAction.CancelConsultImAction -> {
                val action = state.action as LiveAction.CancelConsultImAction
                // Maps order_type 0 to tip type "2" and order_type 1 to tip type "3"; cancel_type
                // 1 or any other order_type dispatches nothing. Example: order_type 0 with
                // cancel_type 2 dispatches ShowTip("2"), ChatQueueLeaved and
                // RefreshConsultListData.
                if (action.order_type === 0 && action.cancel_type != 1) {
                    //视讯咨询撤单
                    store?.dispatch(
                            ConsultQaCardAction.ShowTip("2", "",
                                    "", "",
                                    action.orderUrl))
                    // 退出后的视讯咨询按钮状态更新
                    store?.dispatch(LiveChatServiceAction.ChatQueueLeaved)
                    store?.dispatch(ConsultAction.RefreshConsultListData)
                } else if (action.order_type === 1 && action.cancel_type != 1) {
                    //文字咨询撤单
                    store?.dispatch(
                            ConsultQaCardAction.ShowTip("3", "",
                                    "", "",
                                    action.orderUrl))
                    store?.dispatch(ConsultAction.RefreshConsultListData)
                }
            }

            is ConsultQaCardAction.ShowTip -> {
                // Selects the _yy string variants; this is false when the store, state or liveBean
                // is null.
                val isUseYYCoin = store?.state?.liveBean?.isUseYYCoin() == true
                // Visibility is set before tipType is checked, so an unknown type shows the view
                // with its previous title and tag.
                mTipView.visibility = View.VISIBLE
                val action = state.action as ConsultQaCardAction.ShowTip
                if ("1" == action.tipType) {
                    mTipView.setTitle(if (isUseYYCoin) context.resources.getString(R.string.liveshow_consult_qa_not_pass_yy)
                    else context.resources.getString(R.string.liveshow_consult_qa_not_pass))
                    mTipView.tag = "reviewFailed"
                    store?.dispatch(LiveUbcExtAction.ConsultFailTip("show", "reviewFailed"))
                } else if ("2" == action.tipType) {
                    mTipView.setTitle(if (isUseYYCoin) context.resources.getString(R.string.liveshow_consult_qa_refuse_connect_yy)
                    else context.resources.getString(R.string.liveshow_consult_qa_refuse_connect))
                    mTipView.tag = "anchorRefuse"
                    store?.dispatch(LiveUbcExtAction.ConsultFailTip("show", "anchorRefuse"))
                } else if ("3" == action.tipType) {
                    mTipView.setTitle(if (isUseYYCoin) context.resources.getString(R.string.liveshow_consult_qa_refuse_ask_yy)
                    else context.resources.getString(R.string.liveshow_consult_qa_refuse_ask))
                    // Types "2" and "3" share the tag "anchorRefuse", so click statistics do not
                    // tell them apart.
                    mTipView.tag = "anchorRefuse"
                    store?.dispatch(LiveUbcExtAction.ConsultFailTip("show", "anchorRefuse"))
                }
                mOrderUrl = action.orderUrl

                // Dispatched for every ShowTip, including unknown tip types.
                store?.dispatch(ConsultQaCardAction.HideCardEntrance)
            }

            else -> {
            }
        }
    }
}
