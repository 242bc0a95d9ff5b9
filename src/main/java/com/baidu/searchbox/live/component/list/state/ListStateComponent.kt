/*
 * Drives the background and error screen of the live list. It shows a cover passed in the launch
 * scheme, starts and stops loading through LiveLoadingAction, and shows a room or network error
 * when requests fail. failType records which request failed, so a retry re-dispatches the matching
 * request. failType is cleared after a retry or a detach.
 */
package com.baidu.searchbox.live.component.list.state

import android.os.Handler
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfig
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.interfaces.service.AppConfigService
import com.baidu.searchbox.live.view.LiveBackgroundView

class ListStateComponent : UiComponent(), Subscription<LiveListState> {
    internal var store: Store<LiveListState>? = null
        private set
    private val view: LiveBackgroundView by lazy {
        LiveBackgroundView(context).apply {
            setListener(object : LiveBackgroundView.ClickListener {
                override fun onCloseClick() {
                    store?.dispatch(LiveAction.BackAction.ForceBack)
                }

                override fun onRetryClick() {
                    // LIST_FAIL re-sends ReqBegin and reloads the cloud config, while
                    // REQ_TYPE_FAIL re-requests the live type. Any other value only starts
                    // loading.
                    if (failType == LIST_FAIL) {
                        store?.dispatch(LiveAction.CoreAction.ReqBegin)
                        StreamMediaConfig.INSTANCE.initCloudConfig()
                    } else if (failType == REQ_TYPE_FAIL) {
                        store?.dispatch(LiveAction.LiveTypeAction.ReqLiveType)
                    }
                    // Clearing failType means a second retry without a new failure only dispatches
                    // StartLoading(0).
                    failType = 0
                    store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(0))
                }
            })
        }
    }
    /**
     * The no-argument Handler binds to the creating thread's looper. All its pending callbacks are
     * dropped in onDestroy.
     */
    private val handler = Handler()
    internal var failType = 0

    override fun createView(): View = view

    override fun onCreate() {
        // The safe cast yields null if the manager's store is not a Store, and then nothing is
        // subscribed.
        store = manager?.store as? Store<LiveListState>?
        store?.subscribe(this)
        val intent = store?.state?.intent
        //外部传入的图片
        intent?.schemeData?.cover?.let {
            val coverBean = LiveBean.CoverBean()
            coverBean.cover_100 = it
            view.showCover(coverBean)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        handler.removeCallbacksAndMessages(null)
    }

    override fun subscribe(state: LiveListState) {
        when (state.action) {
            is LiveAction.CoreAction.ReqBegin -> {
                val service: AppConfigService? =
                    ServiceManager.getService(AppConfigService.SERVICE_REFERENCE)
                // When the service is absent or scrolling is enabled, a missing room id shows the
                // room error and returns without starting loading. When scrolling is disabled,
                // loading starts regardless.
                if (service == null || service.enableShowScroll()) {
                    val scheme = store?.state?.intent?.schemeData
                    if (scheme?.roomId.isNullOrEmpty()) {
                        view.showRoomError()
                        return
                    }
                }
                // Loading starts here with 1000, whereas a retry passes 0.
                store?.dispatch(LiveAction.LiveLoadingAction.StartLoading(1000))
            }
            is LiveAction.CoreAction.ResSuccessShow -> {
                view.hideCloseBtn()
            }
            is LiveAction.CoreAction.ResFail -> {
                // Loading stops before the network error is shown, and LIST_FAIL is recorded for
                // retry.
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                view.showNetError()
                failType = LIST_FAIL
            }
            is LiveAction.LiveTypeAction.ReqLiveTypeFail -> {
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                view.showNetError()
                failType = REQ_TYPE_FAIL
            }
            is LiveAction.CoreAction.Detach -> {
                // Detach stops loading and forgets any pending failure.
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                failType = 0
            }
        }
    }

    companion object {
        const val LIST_FAIL = 1
        const val REQ_TYPE_FAIL = 2
    }
}
