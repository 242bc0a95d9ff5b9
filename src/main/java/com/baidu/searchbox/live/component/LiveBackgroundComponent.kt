/*
 * Draws the live room background, showing the cover, a network error, a not-supported notice, an
 * offline resource or the room-full state, and decides when loading starts and stops. It
 * subscribes to the store in onCreate and unsubscribes in onDestroy. Core lifecycle actions arrive
 * through subscribe and are mapped to view calls and loading actions. The view's close button
 * dispatches ForceBack. Retry logs a launch, tags the intent scheme, then dispatches ReTry
 * followed by StartLoading(0).
 */
package com.baidu.searchbox.live.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.player.utils.setSchemeParam
import com.baidu.searchbox.live.service.PagerInfoService
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.view.LiveBackgroundView

class LiveBackgroundComponent : UiComponent(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null

    override fun createView(): View {
        return view
    }

    /**
     * Built lazily on first use, by createView or by the first action that touches the view.
     */
    private val view: LiveBackgroundView by lazy {
        LiveBackgroundView(context).apply {
            setListener(object: LiveBackgroundView.ClickListener {
                override fun onCloseClick() {
                    store?.dispatch(LiveAction.BackAction.ForceBack)
                }

                override fun onRetryClick() {
                    MediaLivePluginLogger.instance.createLaunchInfo(null)
                    MediaLivePluginLogger.instance.startLaunchInfoSigleLine(null, "retry")

                    // The scheme is rewritten before ReTry is dispatched, so the retry sees
                    // clickTime and clickFrom=retry. An empty or missing scheme is left unchanged.
                    val uri = store?.state?.intent?.scheme
                    if (!uri.isNullOrEmpty()) {
                        val uriNew = setSchemeParam(uri, listOf(
                                Pair("clickTime", System.currentTimeMillis().toString()),
                                Pair("clickFrom", "retry")), true)

                        // The new scheme is stored only when the rewrite returned something
                        // non-empty.
                        if (!uriNew.isNullOrEmpty()) store?.state?.intent?.scheme = uriNew
                    }
                    store?.dispatch(LiveAction.ReTry)
                    store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(0L))
                }
            })
        }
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
        when(state.action) {
            is LiveAction.CoreAction.Attach -> {
                view.reset(true)
                val coverBean = LiveBean.CoverBean()
                coverBean.cover_100 = state.intent?.schemeData?.cover
                view.showCover(coverBean)
            }
            is LiveAction.CoreAction.Loading -> {
                // The loading delay is chosen from how the page was opened. If not from forward it
                // is 1,000. From forward with listRequestDuration 300, it is 1,000 - 300 = 700.
                // With 1,200 or more it is 0. With no PagerInfoService it is also 0.
                val pagerInfoService = manager.getService(PagerInfoService::class.java)
                if (pagerInfoService != null) {
                    if (!pagerInfoService.isFromForward) {
                        store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(1_000))
                    } else if (pagerInfoService.listRequestDuration >= 1_000) {
                        store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(0L))
                    } else {
                        store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(1_000 - pagerInfoService.listRequestDuration))
                    }
                } else {
                    store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(0L))
                }
            }
            is LiveAction.CoreAction.Detach -> {
                view.reset(true)
            }
            is LiveAction.CoreAction.ResSuccess -> {
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                // Checked before the cover is drawn. Outside the host checked by isMobileBaidu,
                // preview rooms get notice 1 and paid live or playback rooms get notice 2, and
                // both return early.
                if(!LiveSdkRuntime.isMobileBaidu() && state.liveBean?.status == LiveConstants.STATUS_LIVE_PREVIEW){
                    view.showNotSupport(1)
                    return
                }
                if(!LiveSdkRuntime.isMobileBaidu() && (state.liveBean?.isLivingPayment() == true || state.liveBean?.isPlayBackPayment() == true)){
                    view.showNotSupport(2)
                    return
                }
                // Status is read from the action's data, not from state.liveBean.
                if (state.action.data.status == LiveConstants.STATUS_LIVE_CLEAR) {
                    view.showResourceOff()
                } else {
                    view.showCover(state.liveBean?.liveRoomDetailInfo?.cover)
                    // When the server is full the full notice is shown. Otherwise the close button
                    // is hidden.
                    if (state.isServerFull()) {
                        view.showFull()
                    } else {
                        view.hideCloseBtn()
                    }
                }
            }
            is LiveAction.CoreAction.ResFail -> {
                // Both failure actions stop loading and show the same network error.
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                view.showNetError()
            }
            is LiveAction.LiveTypeAction.ReqLiveTypeFail -> {
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                view.showNetError()
            }
        }
    }


}
