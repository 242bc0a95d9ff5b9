/*
 * Shows ad-place banners in a priority-pendant slot, driven by the live store. onCreate takes and
 * subscribes to the store, and subscribe reacts to three actions. ResSuccess loads banners from
 * the room's liveBean, an IM push replaces them, and Detach clears them. After each change the
 * component dispatches a PendantRefresh for its own position, so the pendant layout recomputes.
 * The view's listener turns show, click and close events into navigation and UBC log actions.
 * Until onCreate runs, store is null and every dispatch is dropped.
 */
package com.baidu.searchbox.live.component

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveAdPlace
import com.baidu.searchbox.live.frame.LiveAction.ActiveBannerUbcAction.ActiveBannerClickClose
import com.baidu.searchbox.live.frame.LiveAction.ActiveBannerUbcAction.ActiveBannerShowClick
import com.baidu.searchbox.live.frame.LiveAction.CommonWebAction
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.Detach
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.ResSuccess
import com.baidu.searchbox.live.frame.LiveAction.IMAction.IMPushServer
import com.baidu.searchbox.live.frame.LiveAction.PendantAction.PendantRefresh
import com.baidu.searchbox.live.frame.LiveAction.RouterAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.view.ActiveBannerGroup
import com.baidu.searchbox.live.view.ActiveBannerView
import com.baidu.searchbox.live.view.IPriorityPendant
import org.json.JSONObject

open class ActiveBannerComponent : UiComponent(), Subscription<LiveState> {

    companion object {
        /**
         * The slot this banner group occupies, used in every PendantRefresh it sends.
         */
        val PRIORITY_PENDANT_POSITION = IPriorityPendant.PendantPosition.SECOND
    }

    var store: Store<LiveState>? = null

    /**
     * Built on first access from createView or subscribe, so context must already be usable by
     * then.
     */
    val view: ActiveBannerGroup by lazy {
        ActiveBannerGroup(context, object : ActiveBannerView.OnBannerListener {

            override fun onShow(data: LiveAdPlace, iPriorityPendant: IPriorityPendant) {
                store?.dispatch(ActiveBannerShowClick(LiveUbc.UBC_SHOW, data))
            }

            override fun onBannerClicked(data: LiveAdPlace, iPriorityPendant: IPriorityPendant) {
                // The banner opens as an in-app web page only when screen and skipType are both 1
                // and a title exists. The page URL comes from the "url" query parameter of
                // adScheme. Otherwise the whole adScheme is routed.
                if (data.screen == 1 && data.skipType == 1 && !TextUtils.isEmpty(data.title)) {
                    var uri = Uri.parse(data.adScheme)
                    var adSchemeus = uri.getQueryParameter("url")

                    // With no "url" parameter nothing opens, but the click is still logged below.
                    adSchemeus?.let {
                        store?.dispatch(CommonWebAction(data.title, data.screen, it, false))
                    }
                } else {
                    store?.dispatch(RouterAction(data.adScheme))
                }
                // The click is logged whichever branch ran.
                store?.dispatch(ActiveBannerShowClick(LiveUbc.UBC_CLICK, data))
            }

            override fun onClose(data: LiveAdPlace, iPriorityPendant: IPriorityPendant) {
                close(iPriorityPendant)
            }

        })
    }

    /**
     * The refresh targets the closed pendant's own position, which can differ from
     * PRIORITY_PENDANT_POSITION.
     */
    internal fun close(data: IPriorityPendant) {
        store?.dispatch(PendantRefresh(data.getPosition()))
        store?.dispatch(ActiveBannerClickClose)
    }

    private fun showImage() {
        // Only entries whose isShow() is true are shown. A missing store, state, liveBean or list
        // gives an empty banner set.
        val list = store?.state?.liveBean?.liveAdPlaceList?.filter { it.isShow() }
        view.setData(list ?: emptyList())
        store?.dispatch(PendantRefresh(PRIORITY_PENDANT_POSITION, true))
    }

    private fun updateImage(action: IMPushServer) {
        try {
            // service type 500 carries the ad place list in its service info
            val data = action.data.findLast {
                it.data.serviceType == 500
            }?.data ?: return

            // Unparseable serviceInfo throws, and the catch below leaves the view untouched.
            var json = JSONObject(data.serviceInfo).optJSONObject("ad_place")

            val items = mutableListOf<LiveAdPlace>()

            // A missing "ad_place" or "multi_ad_place" leaves items empty, which clears the
            // banners. Null array elements are skipped.
            json?.optJSONArray("multi_ad_place")?.let {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i)
                    item?.let {
                        // Unlike showImage, pushed entries are not filtered by isShow().
                        items.add(LiveAdPlace().apply {
                            loadFromJson(item)
                        })
                    }
                }
            }
            view.setData(items)
            store?.dispatch(PendantRefresh(PRIORITY_PENDANT_POSITION, true))
        } catch (ignore: Throwable) {

        }
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is ResSuccess -> {
                showImage()
            }
            is Detach -> {
                // The banner set is emptied after detaching, and the slot is refreshed so the
                // layout no longer reserves it.
                view.detach()
                view.setData(emptyList())
                store?.dispatch(PendantRefresh(PRIORITY_PENDANT_POSITION, true))
            }
            is IMPushServer -> {
                updateImage(action)
            }
        }
    }

}
