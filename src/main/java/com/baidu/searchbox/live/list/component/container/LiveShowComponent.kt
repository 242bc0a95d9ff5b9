/*
 * Hosts a show-room controller taken from a shared manager inside a list container item, and
 * forwards every host lifecycle, key, intent, result, permission and configuration callback to it.
 * The controller reports back through the invokeAbility object, which turns its events into store
 * dispatches or into the auto-rotate gate. The orientation callback turns sensor degrees into
 * landscape or portrait requests on the Activity. Until createLiveView has bound a controller, or
 * when the context is not a LiveBaseActivity, each forwarding call does nothing and the bridge
 * services return false or an empty room id.
 */
package com.baidu.searchbox.live.list.component.container

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.searchbox.live.base.LiveBaseActivity
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.gesture.LeftSlidOutService
import com.baidu.searchbox.live.mix.LiveMixControllerManager
import com.baidu.searchbox.live.mix.LiveShowController
import com.baidu.searchbox.live.service.AudioRoomCanScrollableService
import com.baidu.searchbox.live.service.LiveBridgeService
import com.baidu.searchbox.live.service.LiveRoomMotionService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.widget.LiveContainer
import com.baidu.searchbox.player.helper.OrientationHelper
import com.baidu.searchbox.player.utils.BdActivityUtils

import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction

import org.json.JSONObject

class LiveShowComponent : AbstractLiveComponent() {
    private var showController: LiveShowController? = null
    private var mOrientationHelper: OrientationHelper? = null
    /**
     * Built lazily, so the cast of context to Activity happens on first use; with a context that
     * is not an Activity, that first use throws ClassCastException.
     */
    private val orientationChangeCallBack: OrientationChangeCallBack by lazy {
        OrientationChangeCallBack(context as Activity)
    }
    /**
     * Registered on the controller in createLiveView; because store is nullable, each dispatch is
     * silently dropped when no store exists.
     */
    private val invokeAbility: LiveShowController.InvokeAbility by lazy {
        object : LiveShowController.InvokeAbility {
            override fun loadFinish() {
                // Loading is stopped before the success action is sent; the bean carries only a
                // room detail with roomType 1.
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)
                val liveBean = LiveBean().apply {
                    liveRoomDetailInfo = LiveBean.LiveRoomDetailInfo().apply {
                        roomType = 1
                    }
                }
                store?.dispatch(
                    LiveAction.CoreAction.ResSuccessShow(
                        liveBean
                    )
                )
            }

            override fun switchScreenAutoRotate(switch: Boolean) {
                // Opens or closes the gate checked first in onOrientationChanged; attach and
                // detach close it again.
                orientationChangeCallBack.canChangeOrientation = switch
            }

            override fun switchLiveListScrollable(switch: Boolean) {
                store?.dispatch(LiveAction.ChangeLiveListScrollable(switch))
            }

            override fun closeRoom(jsonObject: JSONObject) {
                store?.dispatch(LiveAction.CloseRoomAction(jsonObject))
            }

        }
    }

    private val leftSlidOutService: LeftSlidOutService = object : LeftSlidOutService {
        override fun hasSlidOut(): Boolean {
            // Reports no slide-out while no controller is bound.
            return showController?.hasSlidOut() ?: false
        }
    }

    override val liveBridgeService: LiveBridgeService = object : LiveBridgeService {
        override fun needShowRecommend(): Boolean {
            return showController?.needShowRecommend() ?: false
        }

        // Falls back to an empty string when no controller is bound or it returns null.
        override val roomId: String
            get() = showController?.getRoomId() ?: ""
    }

    private val roomMotionService: LiveRoomMotionService = object : LiveRoomMotionService {
        // Horizontal touch is reported disabled for this room in every case.
        override val isHorizonTouchEnabled: Boolean
            get() = false
    }
    private val canScrollableService: AudioRoomCanScrollableService = object : AudioRoomCanScrollableService {
        // Scrolling is allowed for every event, including a null one.
        override fun isCanScrollable(p0: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * The initial state holds an empty string, the current login flag and an empty map.
     */
    override fun initStore(): LiveStore {
        val accountInfo = AccountManager.isLogin()
        val newState = LiveState(
            "",
            accountInfo,
            emptyMap()
        )
        return LiveStore(newState)
    }

    override fun createLiveView(): View {
        val lparm: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Orientation sensing is set up only when the application is available and the device can
        // detect orientation; setting the listener forces the lazy Activity cast here.
        LiveSdkRuntime.appApplication?.let {
            mOrientationHelper = OrientationHelper(it, 3)
            if (mOrientationHelper!!.canDetectOrientation()) {
                mOrientationHelper!!.enableSensor()
                mOrientationHelper!!.setListener(orientationChangeCallBack)
            }
        }
        // The controller is taken only for a LiveBaseActivity context; otherwise showController
        // stays null and an empty container is returned.
        if (context is LiveBaseActivity) {
            showController = LiveMixControllerManager.getInstance().showController
            showController?.apply {
                init(context as LiveBaseActivity)
                setInvokeListener(invokeAbility)
            }
        }
        val liveContainer = LiveContainer(context)
        // The controller's root view fills the container through MATCH_PARENT params.
        showController?.getShowRootView()?.let { liveContainer.addView(it, lparm) }
        return liveContainer
    }

    override fun onLiveBindData(cur: LiveContainer.LiveItemModel) {
        // The model is passed in string form, its otherParams is then cleared, and the source from
        // the store's intent, possibly null, is handed on.
        showController?.onLiveBindData(cur.toString())
        cur.otherParams = null
        showController?.updateFrom(
            store?.state?.intent?.liveSource
        )
    }

    override fun onLiveSelected() {
        showController?.onLiveSelected()
    }

    override fun onLiveAttach() {
        super.onLiveAttach()
        showController?.onAttach()
        // Both attach and detach close the rotation gate, so the sensor stays ignored until the
        // controller calls switchScreenAutoRotate(true).
        orientationChangeCallBack.canChangeOrientation = false
    }

    override fun onLiveDetach() {
        super.onLiveDetach()
        showController?.onDetach()
        orientationChangeCallBack.canChangeOrientation = false
    }

    override fun onCreate() {
        super.onCreate()
        showController?.onCreate()
    }

    override fun onStart() {
        super.onStart()
        showController?.onStart()
    }

    override fun onResume() {
        super.onResume()
        showController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        showController?.onPause()
    }

    override fun onStop() {
        super.onStop()
        showController?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        showController?.onDestroy()
        // The sensor is disabled only after the controller has been destroyed.
        mOrientationHelper?.disable()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The result of super is ignored; the key counts as consumed only if the controller says
        // so, and false is returned without a controller.
        super.onKeyDown(keyCode, event)
        return showController?.onKeyDown(keyCode, event) ?: false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showController?.onConfigurationChanged(newConfig)
        // fullScreenMode follows the actual configuration and selects which branch
        // onOrientationChanged takes.
        orientationChangeCallBack.fullScreenMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showController?.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        showController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super<AbstractLiveComponent>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        showController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getCanScrollableService(): AudioRoomCanScrollableService {
        return canScrollableService
    }

    override val leftSlideOutService: LeftSlidOutService get() {
        return leftSlidOutService
    }

    override val liveRoomMotionService: LiveRoomMotionService get() {
        return roomMotionService
    }

    /**
     * Debounced state machine driven by sensor degrees, acting only while canChangeOrientation is
     * true and system rotation is unlocked. mChangedTime is stamped only when portrait is
     * requested. So after a portrait request at t=5000 ms, a landscape reading at 5600 ms is
     * ignored (600 ≤ 1000). A reading at 6100 ms requests landscape.
     */
    class OrientationChangeCallBack(val activity: Activity) : OrientationHelper.IOrientationChange {
        private var mIsPortrait: Boolean = false
        private var mIsLandscape: Boolean = false
        private val DELAY_TIME = 1000
        var canChangeOrientation = false
        private var mChangedTime: Long = 0
        var fullScreenMode = false

        override fun onOrientationChanged(degrees: Int) {
            when {
                !canChangeOrientation -> {
                    return
                }
                OrientationHelper.isSystemOrientationLocked(LiveSdkRuntime.appApplication) -> {
                    return
                }
                // Outside full screen, landscape is requested only after portrait has been seen. A
                // device already sideways when the gate opens therefore does not switch until it
                // passes through portrait.
                !fullScreenMode -> {
                    mIsLandscape = false
                    if (OrientationHelper.isPortrait(degrees)) {
                        mIsPortrait = true
                    }
                    if (mIsPortrait && System.currentTimeMillis() - mChangedTime > DELAY_TIME) {
                        // Reverse landscape is tested first, so it wins when both checks would
                        // match.
                        if (OrientationHelper.isReverseLandscape(degrees)) {
                            mIsLandscape = true
                            BdActivityUtils.requestLandscape(activity, true)
                        } else if (OrientationHelper.isLandscape(degrees)) {
                            mIsLandscape = true
                            BdActivityUtils.requestLandscape(activity, false)
                        }
                    }
                }
                else -> {
                    // In full screen, portrait is requested only if this callback itself requested
                    // landscape and the delay since the last portrait request has passed.
                    mIsPortrait = false
                    if (OrientationHelper.isPortrait(degrees)) {
                        if (mIsLandscape && (System.currentTimeMillis() - mChangedTime > DELAY_TIME)) {
                            mChangedTime = System.currentTimeMillis()
                            mIsLandscape = false
                            BdActivityUtils.requestPortrait(activity)
                        }
                    }
                }
            }
        }

    }
}
