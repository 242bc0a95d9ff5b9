/*
 * Links a list page's outer component manager to a nested per-room component manager and its own
 * LiveStore. In onCreate it subscribes to the outer list store, binds and configures the inner
 * manager, and registers the player and pager services. List-state actions are then passed inward
 * through subscriberToChild, and room-state actions are passed outward through subscriberToParent.
 * When the view from createLiveView is a LiveContainer, it gets a listener that turns attach,
 * data, detach and selection events into calls on the subclass hooks. Host lifecycle callbacks,
 * key events, results and configuration changes are all forwarded to NestedManagerHelper.
 */
package com.baidu.searchbox.live.list.component.container

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.utils.BdLog
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.gesture.GestureService
import com.baidu.searchbox.live.gesture.LeftSlidOutService
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.service.AudioRoomCanScrollableService
import com.baidu.searchbox.live.service.LiveBridgeService
import com.baidu.searchbox.live.service.LiveRoomMotionService
import com.baidu.searchbox.live.service.LiveServiceAdapter
import com.baidu.searchbox.live.service.PagerInfoService
import com.baidu.searchbox.live.show.LiveShowFactory
import com.baidu.searchbox.live.widget.LiveContainer
import com.baidu.searchbox.player.ubc.PlayerSpeedTracker

abstract class AbstractLiveComponent : UiComponent(), Subscription<LiveListState>, LifecycleOwner {

    var store: Store<LiveListState>? = null
    var view: View? = null
    /**
     * Pairs the outer manager with liveManager; because it is lazy, first use of the helper also
     * builds liveManager.
     */
    val componentMangerHelper: NestedManagerHelper by lazy {
        NestedManagerHelper(manager, liveManager)
    }
    val liveManager: ComponentArchManager by lazy {
        ComponentArchManager()
    }
    /**
     * Built by the subclass's initStore on first use. onCreate binds it into liveManager, so
     * initStore must be able to run by then.
     */
    val liveStore: LiveStore by lazy {
        initStore()
    }

    /**
     * These four services are published into the outer manager by registerBridgeService.
     * getCanScrollableService is called again each time that runs.
     */
    abstract val leftSlideOutService: LeftSlidOutService
    abstract val liveBridgeService: LiveBridgeService
    abstract val liveRoomMotionService: LiveRoomMotionService
    abstract fun getCanScrollableService(): AudioRoomCanScrollableService

    /**
     * Gives nested components a read-only view of the outer list store's page info. Each getter
     * reads the current state when called and returns 0 or false if the store, its state or
     * pageInfo is null.
     */
    private val pagerService = object : PagerInfoService{
        override val listRequestDuration: Long
            get() = store?.state?.
                    pageInfo?.
                    listRequestDuration?: 0L

        override val isFromForward: Boolean
            get() = store?.state?.pageInfo?.isFromForward?:false

        override val isUpSliding: Boolean
            get() = store?.state?.pageInfo?.isUp?:false
    }

    /**
     * Puts this room's services into the outer manager under their interface keys. It is called
     * inside the selection block, after onLiveSelected.
     */
    fun registerBridgeService() {
        manager.registerServices(LeftSlidOutService::class.java, leftSlideOutService)
        manager.registerServices(LiveBridgeService::class.java, liveBridgeService)
        manager.registerServices(LiveRoomMotionService::class.java, liveRoomMotionService)
        manager.registerServices(AudioRoomCanScrollableService::class.java, getCanScrollableService())
    }

    abstract fun initStore(): LiveStore

    abstract fun createLiveView(): View

    abstract fun onLiveSelected()

    /**
     * Empty hook that runs last in the selection block, after the bridge services are registered.
     */
    open fun playSelected(position: Int, model: LiveContainer.LiveItemModel) {

    }

    abstract fun onLiveBindData(model: LiveContainer.LiveItemModel)

    override fun createView(): View {
        val container = createLiveView()
        // Only a LiveContainer reports attach, data, detach and selection events. Any other view
        // is returned without a listener, so none of the hooks below fire for it.
        if (container is LiveContainer) {
            container.attachListener = object : LiveContainer.ViewAttachListener {
                override fun onAttach() {
                    this@AbstractLiveComponent.onLiveAttach()
                }

                override fun onDataChanged(model: LiveContainer.LiveItemModel) {
                    this@AbstractLiveComponent.onLiveBindData(model)
                }

                override fun onDetach() {
                    this@AbstractLiveComponent.onLiveDetach()
                    // The exit-room action is dispatched after the subclass's detach work and
                    // after the Detach action sent by onLiveDetach.
                    liveStore?.dispatch(LiveAction.UbcAction.ExitRoomAction)
                }

                override fun onSelected(position: Int, model: LiveContainer.LiveItemModel) {
                    // Speed tracking starts at most once per room id. An empty id, or one that
                    // already has a flow in PlayerSpeedTracker, is skipped.
                    if (model.roomId.isNotEmpty() && !PlayerSpeedTracker.hasCreateFlow(model.roomId)) {
                        BdLog.e(">>>>>> --model.roomId:${model.roomId}")
                        PlayerSpeedTracker.beginTrack(model.roomId)
                    }
                    // Inside the block the order is: the subclass hook, then service registration,
                    // then playSelected.
                    componentMangerHelper.active {
                        this@AbstractLiveComponent. onLiveSelected()
                        this@AbstractLiveComponent.registerBridgeService()
                        this@AbstractLiveComponent.playSelected(position, model)
                    }
                }
            }
        }
        view = container
        return view!!
    }

    open fun getComponentFactory(): IArchDetailFactory = LiveShowFactory()

    override fun getLifecycle(): Lifecycle = lifecycle

    /**
     * Copies the outer GestureService, if one exists, into the inner manager so nested components
     * can look it up there. If there is none, nothing is registered.
     */
    override fun injectService() {
        val gestureService = manager.getService(GestureService::class.java)
        if (gestureService != null) {
            liveManager.registerServices(GestureService::class.java, gestureService)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        componentMangerHelper.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        componentMangerHelper.dispatchConfigChanged(newConfig)
    }

    override fun onCreate() {
        // Order matters here: liveStore is bound and liveManager is configured before
        // componentMangerHelper.onCreate runs. The outer store subscription delivers each later
        // LiveListState to subscribe.
        store = manager.getStore()
        store?.subscribe(this)
        liveManager.apply {
            bindStore(liveStore)
            config(context, componentMangerHelper.getLifecycle(), getComponentFactory())
            registerServices(LivePlayerService::class.java, LiveServiceAdapter())
            registerServices(PagerInfoService::class.java, pagerService)
        }
        // The action from each LiveState change is passed up to the outer side.
        liveStore?.subscribe(object : Subscription<LiveState> {
            override fun subscribe(state: LiveState) {
                componentMangerHelper.subscriberToParent(state.action)
            }
        })
        componentMangerHelper.onCreate()
    }

    override fun onDestroy() {
        componentMangerHelper.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return componentMangerHelper.dispatchKeyDown(keyCode, event)
    }

    /**
     * The nested components are attached first and then Attach is dispatched; onLiveDetach does
     * the same two steps in reverse order.
     */
    open fun onLiveAttach() {
        componentMangerHelper.attach()
        liveStore?.dispatch(LiveAction.CoreAction.Attach)
    }

    open fun onLiveDetach() {
        liveStore?.dispatch(LiveAction.CoreAction.Detach)
        componentMangerHelper.detach()
    }

    override fun onPause() {
        componentMangerHelper.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        componentMangerHelper.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        componentMangerHelper.onResume()
    }

    override fun onStart() {
        componentMangerHelper.onStart()
    }

    override fun onStop() {
        componentMangerHelper.onStop()
    }

    /**
     * The action from each outer list state is passed down to the nested components.
     */
    override fun subscribe(state: LiveListState) {
        componentMangerHelper.subscriberToChild(state.action)
    }
}
