/*
 * Shows a panel of recommended live rooms that slides in from the right, driven by drag gestures
 * and by the top bar's "more live" action. The component subscribes to the shared list store and
 * reacts to its actions: it loads or shows results, hides the panel, and turns support on or off.
 * It dispatches actions back to the store for data requests, room jumps, visibility changes and
 * logging events. Gesture slide-in needs portrait mode, canSupport and the bridge service's
 * consent. The view is built lazily and is parked off-screen and GONE until it is shown.
 */
package com.baidu.searchbox.live.component

import android.content.res.Configuration
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.domain.LiveRecommendFollowRoomInfo
import com.baidu.searchbox.live.domain.LiveRecommendMoreInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.frame.recommendmore.LiveRecommendMoreAction
import com.baidu.searchbox.live.frame.recommendmore.LiveRecommendMoreParams
import com.baidu.searchbox.live.gesture.GestureService
import com.baidu.searchbox.live.gesture.OnGestureListener
import com.baidu.searchbox.live.gesture.RightSlidInService
import com.baidu.searchbox.live.model.LiveRecommendMoreListModel
import com.baidu.searchbox.live.service.LiveBridgeService
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.view.LiveRecommendMoreView
import com.baidu.searchbox.player.ubc.PlayerSpeedTracker

/**
 * Acts both as a UI component and as a store subscriber. onCreate must run before gestures or
 * store actions can reach it.
 */
class LiveRecommendMoreComponent : UiComponent(), Subscription<LiveListState> {
    var store: Store<LiveListState>? = null

    // 采用以屏幕宽度为基准的偏移量
    private val initTranslationX = LiveUtils.getDisplayWidth() * 0.82F
    /**
     * Starts true and changes only on a configuration change. Only the gesture path checks it; the
     * top bar path ignores orientation.
     */
    private var isScreenV: Boolean = true
    /**
     * Also answers RightSlidInService.canSlidIn, so other components see the same gate.
     */
    private fun canRecSlidIn(): Boolean = canSupport && needShowRecommendMore()
    /**
     * Holds the last successful list result. Its pageSession is sent with the next load request;
     * it is null before the first success and after Detach.
     */
    private var lastRecommendMoreListModel: LiveRecommendMoreListModel? = null
    /**
     * Cleared by endAction and restored only by a CoreAction.Attach.
     */
    private var canSupport = true

    /**
     * Hides the panel without animation and blocks gesture slide-in until the next Attach.
     */
    private fun endAction() {
        canSupport = false
        resetView(false)
    }

    /**
     * Returns false when no LiveBridgeService is registered, which disables the panel.
     */
    private fun needShowRecommendMore(): Boolean {
        val bridgeService = manager.getService(LiveBridgeService::class.java)
        return bridgeService?.needShowRecommend() ?: false
    }

    /**
     * Any orientation change hides the panel at once and restores the off-screen offset, so no
     * half-dragged panel survives a rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        isScreenV = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        resetView(false)
    }

    /**
     * Always dispatches ShowRecommendMoreView(false), even when the panel was already hidden, so
     * the store's idea of visibility stays in step.
     */
    private fun resetView(needAni:Boolean) {
        if (needAni) {
            view.animate().setDuration(200).translationX(initTranslationX).start()
        } else {
            view.translationX = initTranslationX
        }
        view.visibility = View.GONE
        store?.dispatch(LiveRecommendMoreAction.ShowRecommendMoreView(false))
    }

    /**
     * The view calls this to request data. Nothing is dispatched while store is null.
     */
    private val loadDataListener = object : LiveRecommendMoreView.LoadDataListener {
        override fun onLoadData() {
            store?.apply {
                val bridgeService = manager.getService(LiveBridgeService::class.java)
                val curRoomId = bridgeService?.roomId
                // Continues paging from the last result. For example, after a success with
                // pageSession "p1", the next request carries "p1".
                val pageSession = lastRecommendMoreListModel?.pageSession
                val extStr = store?.state?.intent?.model?.ext?.toString() ?: ""
                val source = store?.state?.intent?.model?.source ?: ""
                dispatch(LiveAction.RequestAction(LiveRecommendMoreParams.FetchRecommendMoreListInfo(curRoomId, pageSession, extStr, source)))
            }
        }

        // The follow-room request carries only the current room id, which may be null.
        override fun onLoadFollowRoomData() {
            store?.apply {
                val bridgeService = manager.getService(LiveBridgeService::class.java)
                val curRoomId = bridgeService?.roomId
                dispatch(LiveAction.RequestAction(LiveRecommendMoreParams.FetchRecommendFollowRoomInfo(curRoomId)))
            }
        }
    }

    private val itemOnClickListener = object : LiveRecommendMoreView.ItemOnClickListener {
        override fun onClick(itemInfo: LiveRecommendMoreInfo?, position: Int) {
            // Launch logging starts before the jump action is dispatched.
            MediaLivePluginLogger.instance.createLaunchInfo(itemInfo?.roomId)
            MediaLivePluginLogger.instance.startLaunchInfoSigleLine(itemInfo?.roomId, "rec_click")
            // Missing item fields become empty strings. The jump is tagged "recommend" and
            // "rec_click" and stamped with the click time.
            store?.dispatch(LiveAction.ClickJumpNewLiveRoom(itemInfo?.roomId
                    ?: "", itemInfo?.cover
                    ?: "", itemInfo?.cmd
                    ?: "", "recommend", System.currentTimeMillis(), "rec_click"))
            store?.run {
                dispatch(LiveAction.RecommendMoreUbcAction.RecommendMoreItemEvent(LiveUbc.UBC_CLICK, position, itemInfo?.roomId ?:"", itemInfo?.feedId?:""))
            }
            // The panel slides out after the jump and the click event are dispatched.
            resetView(true)
            (itemInfo?.roomId ?: "").let {
                // Speed tracking starts only for a non-empty room id.
                if (it.length > 0) PlayerSpeedTracker.beginTrack(it)
            }
        }

        // Logs the float-show event when the view reports its first successful load.
        override fun onFirstLoadSuccess() {
            store?.run {
                dispatch(LiveAction.RecommendMoreUbcAction.RecommenMoreFloatShowEvent)
            }
        }

        override fun onClickFollowRoom(data: LiveRecommendFollowRoomInfo) {
            MediaLivePluginLogger.instance.createLaunchInfo(data.roomId)
            MediaLivePluginLogger.instance.startLaunchInfoSigleLine(data.roomId, "rec_follow")
            // Only roomId falls back to an empty string; the scheme is passed as is.
            store?.dispatch(LiveAction.ClickJumpNewLiveRoom(data.roomId
                    ?: "", data.avatar
                    ?: "", data.scheme, "recommend_follow", System.currentTimeMillis(), "rec_follow"))
            resetView(true)
        }

        override fun onShow(itemInfo: LiveRecommendMoreInfo?, position: Int) {
            store?.run {
                dispatch(LiveAction.RecommendMoreUbcAction.RecommendMoreItemEvent(LiveUbc.UBC_SHOW, position, itemInfo?.roomId ?:"", itemInfo?.feedId?:""))
            }
        }

        // Hides first, then logs the close event.
        override fun onClickDismiss() {
            resetView(true)
            store?.run {
                dispatch(LiveAction.RecommendMoreUbcAction.RecommenMoreFloatCloseEvent)
            }
        }

        override fun onFling() {
            store?.run {
                dispatch(LiveAction.RecommendMoreUbcAction.RecommendMoreFlingEvent)
            }
        }

    }

    /**
     * Built on first access, which is the resetView call in onCreate, so context must already be
     * available there.
     */
    private val view: LiveRecommendMoreView by lazy {
        LiveRecommendMoreView(context).apply {
            loadDataListener = this@LiveRecommendMoreComponent.loadDataListener
            itemClickListener = itemOnClickListener
        }
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.also {
            it.subscribe(this)
        }

        // Parks the freshly built view off-screen and tells the store it is hidden.
        resetView(false)
        manager?.getService(GestureService::class.java)?.addGestureListener(object : OnGestureListener.SimpleOnGestureListener() {
            // Adds each dx to the current offset. For example, on a 1000-pixel display
            // initTranslationX is 820; a dx of -100 gives 720, so the panel becomes visible.
            override fun onRightMove(dx: Int, currentViewOffset: Int) {
                if (canRecSlidIn() && isScreenV) {
                    view.translationX += dx
                    // Exact float comparison: the panel hides only when the summed moves land back
                    // on initTranslationX exactly.
                    if (view.translationX == initTranslationX) {
                        view.visibility = View.GONE
                        store?.dispatch(LiveRecommendMoreAction.ShowRecommendMoreView(false))
                    } else {
                        // Sets the room and renders only on the GONE to visible change, so later
                        // moves in the same drag don't re-render.
                        if (view.visibility == View.GONE) {
                            view.setCurrentRoom(manager.getService(LiveBridgeService::class.java)?.roomId)
                            view.render()
                        }
                        view.visibility = View.VISIBLE
                        store?.dispatch(LiveRecommendMoreAction.ShowRecommendMoreView(true))
                    }
                }
            }
        })
        // Lets other components ask whether the panel may slide in and whether it already has.
        manager.registerServices(RightSlidInService::class.java, object : RightSlidInService {
            override fun canSlidIn(): Boolean = canRecSlidIn()

            override fun hasSlidIn(): Boolean {
                return view.hasSlidIn()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops store callbacks once the component is destroyed.
        store?.apply {
            unsubscribe(this@LiveRecommendMoreComponent)
        }
    }

    override fun createView(): LiveRecommendMoreView {
        return view
    }

    /**
     * Handles only the actions listed below; any other action is ignored.
     */
    override fun subscribe(state: LiveListState) {
        when (val action = state.action) {
            is LiveAction.TopbarLiveInfoAction.MoreLiveClicked -> {
                // When the bridge refuses, both the show and the hide request are ignored.
                if (!needShowRecommendMore()) {
                    return
                }
                // Shows at once, then animates from the current offset to 0 over 200 ms while the
                // content renders.
                if (action.isShow) {
                    view.visibility = View.VISIBLE
                    store?.dispatch(LiveRecommendMoreAction.ShowRecommendMoreView(true))
                    view.run {
                        setCurrentRoom(manager.getService(LiveBridgeService::class.java)?.roomId)
                        animate().setDuration(200).translationX(0f).start()
                        render()
                    }
                } else {
                    resetView(false)
                }
            }
            is LiveRecommendMoreAction.RecommendMoreListResultSuccess -> {
                // Kept so the next onLoadData request can send its pageSession.
                lastRecommendMoreListModel = action.recommendMoreListModel
                view.showSuccess(action.recommendMoreListModel)
            }
            is LiveRecommendMoreAction.RecommendMoreListResultError -> {
                view.showError(2)
            }
            is LiveRecommendMoreAction.RecommendFollowRoomInfoResultSuccess -> {
                view.setFollowRoomInfoSuccess(action.recommendFollowRoomInfoModel.liveRecommendFollowList)
            }
            is LiveRecommendMoreAction.RecommendFollowRoomInfoResultError -> {
                // A failed follow-room fetch is shown as an empty list rather than an error.
                view.setFollowRoomInfoSuccess(mutableListOf())
            }
            is LiveAction.CoreAction.Attach -> {
                canSupport = true
            }
            is LiveAction.PlayerAction.OnEnd -> {
                endAction()
            }
            is LiveAction.PanelVisibleAction.OnEndShow -> {
                endAction()
            }
            is LiveAction.CoreAction.Detach -> {
                // Detach empties the view and drops the paging session, so the next load starts
                // from the beginning.
                view.clear()
                lastRecommendMoreListModel = null
            }
        }
    }
}
