/*
 * Shows the full-screen view for a live broadcast that has ended. It subscribes to the shared
 * store in onCreate and re-renders that view on every state change. It turns the view's callbacks
 * into store actions or router navigations. Until onCreate sets the store, every dispatch from the
 * listener is skipped, because the store is still null.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.view.LiveEndView

class LiveEndComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Built lazily on first access from createView or subscribe. The listener maps each view event
     * to a store action, a router call or a list request.
     */
    private val endView: LiveEndView by lazy {
        LiveEndView(context).apply {
            setListener(object : LiveEndView.ClickListener {
                override fun onRequestList() {
                    requestList()
                }

                override fun onEndShow() {
                    store?.dispatch(LiveAction.PanelVisibleAction.OnEndShow)
                }

                override fun onAll(resp: LiveConsultListResp) {
                    // Rapid repeat taps are dropped, so the schema is not opened twice.
                    if (FastDoubleClickUtils.isFastDoubleClick()) {
                        return
                    }
                    // Navigation and the click log happen only when the response carries a
                    // non-empty schema; otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(resp.moreSchema)) {
                        service?.invoke(this@apply.context, resp.moreSchema)
                        store?.dispatch(LiveUbcExtAction.ClickConsultLiveEndOneToOneGuide("allone"))
                    }
                }

                override fun onReserve(resp: LiveConsultListResp) {
                    if (FastDoubleClickUtils.isFastDoubleClick()) {
                        return
                    }
                    if (!TextUtils.isEmpty(resp.goodsInfo.scheme)) {
                        service?.invoke(this@apply.context, resp.goodsInfo.scheme)
                        store?.dispatch(LiveUbcExtAction.ClickConsultLiveEndOneToOneGuide("one"))
                    }
                }

                override fun onUbcExtShow(bizId: String) {
                    store?.dispatch(LiveUbcExtAction.ShowConsultLiveEndOneToOneGuide(bizId))
                }

                override fun onBackClick() {
                    // Back and close both dispatch the same ForceBack action.
                    store?.dispatch(LiveAction.BackAction.ForceBack)
                }

                override fun onCloseClick() {
                    store?.dispatch(LiveAction.BackAction.ForceBack)
                }

                override fun onAuthorClick(ukey: String) {
                    // Uses a different throttle helper from onAll and onReserve.
                    if (!FastClickHelper.isFastClick()) {
                        store?.dispatch(LiveAction.ForwardAction.PersonalDetail(ukey))
                    }
                }

                override fun onFollowClick(ukey: String, source: String, log: String, ext: String, active: Boolean) {
                    store?.dispatch(LiveAction.FollowAction.Follow(ukey, source, log, ext, active))
                }
            })
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Matches getViewId, so the view carries the component's id.
            id = getViewId()
        }
    }
    private var store: Store<LiveState>? = null
    /**
     * Fetched once at construction. If it is null, onAll and onReserve skip navigation but still
     * dispatch their click log.
     */
    private var service: RouterService? = ServiceManager.getService(RouterService.SERVICE_REFERENCE)

    companion object {
        // Source tag sent with the consult-list request that requestList builds.
        const val ONE_TO_ONE_REQUEST_SOURCE = "consult_end"
    }

    override fun onCreate() {
        // The store must be taken from the manager here, because the listener and requestList all
        // go through this field.
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Builds consult-list params from the current room id and this component's source tag, then
     * dispatches them. Nothing is sent if there is no store or no live bean in state.
     */
    private fun requestList() {
        store?.state?.liveBean?.let { liveBean ->
            store?.let { store ->
                val roomId = liveBean.roomId
                val params = LiveConsultListParams.ConsultListParams(roomId, ONE_TO_ONE_REQUEST_SOURCE, 1)
                store.dispatch(LiveAction.RequestAction(params))
            }
        }
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_live_end
    }

    override fun createView(): View = endView

    /**
     * Every state change re-renders the whole end view with the full state.
     */
    override fun subscribe(state: LiveState) {
        endView.render(state)
    }
}
