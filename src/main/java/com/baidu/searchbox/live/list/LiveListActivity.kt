/*
 * Hosts a page of live rooms that is assembled from components, with all page logic in a store and
 * a component manager. On first use the store is built from the parsed launch intent, along with
 * two middlewares and a reducer. onCreate binds that store to the component manager and configures
 * the manager with LiveListFactory, in that order, and only then builds the content view. Activity
 * results, configuration changes, key presses and permission results are passed on to the
 * components. New intents and finishing become store actions. The isInnerJump flag decides whether
 * closing events reach other listeners.
 */
package com.baidu.searchbox.live.list

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.utils.BdLog
import com.baidu.live.utils.ScreenOrientationCompat
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.base.IFinishCallback
import com.baidu.searchbox.live.base.LiveBaseActivity
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.cloudconfig.StreamMediaConfig
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.frame.list.LiveListStore
import com.baidu.searchbox.live.frame.recommendmore.LiveRecommendMoreMiddleware
import com.baidu.searchbox.live.guide.follow.LiveRoomTimeRecord
import com.baidu.searchbox.live.interfaces.service.EventDispatcherService
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService
import com.baidu.searchbox.live.list.component.items.ListMiddleware
import com.baidu.searchbox.live.list.component.items.ListReducer
import com.baidu.searchbox.live.liveshow.LiveShowRuntime
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.HostBridgeManager
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveActivityHelper
import com.baidu.searchbox.live.utils.LiveActivityUtil
import com.baidu.searchbox.live.utils.parseLiveData
import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil
import com.baidu.searchbox.player.ubc.FlowInstanceManager
import com.baidu.searchbox.player.ubc.PlayerSpeedTracker

class LiveListActivity : LiveBaseActivity() {

    /**
     * Set to true only by the finish callback registered in onCreate. finish() reads it to skip
     * the close events, then resets it to false.
     */
    private var isInnerJump = false

    private val componentManager: ComponentArchManager by lazy {
        ComponentArchManager()
    }

    /**
     * Built on first access, which is bindStore in onCreate, so the intent read here is the launch
     * intent. Later intents do not rebuild the store; they arrive through LiveAction.NewIntent
     * instead. The state's only entry is keyed "intent", and finish() reads it back through
     * state.intent.
     */
    private val store: LiveListStore by lazy {
        val intentData = intent.parseLiveData()
        LiveWelfareWeekUtil.parseIntentActivityParams(intentData)
        val state = LiveListState(mapOf(
                "intent" to intentData
        ))
        // apply runs while the lazy initializer is still executing, so both middlewares and the
        // reducer are attached before anything can call dispatch.
        LiveListStore(state).apply {
            addMiddleware(ListMiddleware())
            addMiddleware(LiveRecommendMoreMiddleware())
            addReducer(ListReducer())
        }
    }

    /**
     * Cloud config is initialized before the base context is attached. The two pairs of logger
     * calls bracket super.attachBaseContext, so the span between the start and end logs covers
     * just the attach.
     */
    override fun attachBaseContext(newBase: Context?) {
        StreamMediaConfig.INSTANCE.initCloudConfig()
        MediaLivePluginLogger.getInstance().logLiveRoomPageEndPageInitStartAttach()
        MediaLivePlayLogger.getInstance().logLiveRoomPageEndPageInitStartAttach()
        super.attachBaseContext(newBase)
        MediaLivePluginLogger.getInstance().logLiveRoomPageEndAttach()
        MediaLivePlayLogger.getInstance().logLiveRoomPageEndAttach()
    }

    override fun finish() {
        // The back scheme, if present, is routed while the activity has not yet finished.
        store.state.intent?.schemeData?.liveBackScheme?.let {
            store.dispatch(LiveAction.RouterAction(it))
        }
        super.finish()
        // An external close sends "onClose" only when this is the only live activity, and sends
        // "onActivityClose" in any case. For example, with two live activities open, only
        // "onActivityClose" fires; after an inner jump, neither event fires.
        if (LiveActivityHelper.isOnlyOneLiveActivity() && !isInnerJump) {
            ServiceManager.getService<EventDispatcherService>(EventDispatcherService.SERVICE_REFERENCE)
                ?.onEvent("onClose", null)
        }
        if (!isInnerJump) {
            ServiceManager.getService<EventDispatcherService>(EventDispatcherService.SERVICE_REFERENCE)
                ?.onEvent("onActivityClose", null)
        }
        isInnerJump = false
        // Drops the finish callback that onCreate may have registered, so the shared context does
        // not keep calling into a finished activity. onDestroy repeats this check.
        if (LiveShowRuntime.getLiveShowContext() != null
            && LiveShowRuntime.getLiveShowContext().isInitialed()) {
            LiveShowRuntime.getLiveShowContext().releaseFinishCallBack()
        }
        overridePendingTransition(R.anim.liveshow_slide_no_anim, R.anim.liveshow_slide_out_left)
        LiveRoomTimeRecord.getInstance().isShowed = false
        MediaLivePluginLogger.getInstance().logLiveRoomLeave("pageFinish")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        componentManager.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        componentManager.dispatchConfigurationChanged(newConfig)
    }

    /**
     * bindStore has to come first, because it forces the lazy store and the intent parsing. The
     * fixed orientation is released before super.onCreate, and the returned value is applied again
     * right after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ImmersionUtils.setupNavBarStyleImmersiveStickyWithLightStatusBar(this)
        componentManager.bindStore(store)
        componentManager.config(this, lifecycle, LiveListFactory())
        val intOrientation = ScreenOrientationCompat.releaseFixedOrientation(this)
        super.onCreate(savedInstanceState)
        ScreenOrientationCompat.fixedOrientation(this, intOrientation)
        LiveActivityUtil.fixTarget26Crash(this)
        overridePendingTransition(R.anim.liveshow_slide_in_right, R.anim.liveshow_slide_no_anim)
        window.setFormat(PixelFormat.TRANSLUCENT)

        val roomId = intent?.getStringExtra("roomId")
        // The flow parts are moved on only for a non-empty roomId. At this point orEmpty never
        // changes the value; it only satisfies the non-null parameter type.
        if (roomId.isNullOrEmpty().not()) {
            BdLog.e(">>>>>> LiveListActivity roomId:$roomId")
            FlowInstanceManager.endFlowPart(
                roomId,
                "V2_P11_4_CallLiveShowPlayer"
            )
            FlowInstanceManager.startFlowPart(
                roomId,
                "V2_P11_5_CallLiveShowPlayer"
            )
            PlayerSpeedTracker.startActivityCreatePart(roomId.orEmpty())
        }
        // The measured time covers both createView and setContentView, and it is logged as one
        // number.
        var time = System.currentTimeMillis()
        setContentView(componentManager.createView())
        BdLog.e(">>>>>> LiveListActivity  setContentView time:${System.currentTimeMillis() - time}")

        ServiceManager.getService<ILivePlayerService>(ILivePlayerService.SERVICE_REFERENCE)?.initPlayerEvn()
        store.dispatch(LiveAction.CoreAction.OnLiveMediaNotMix)

        HostBridgeManager.instance.checkIfBuild()

        // The callback is registered only when the context is non-null, available and initialized.
        // When it fires, it marks the close as an inner jump before calling finish(), so finish()
        // skips both close events.
        if (LiveShowRuntime.getLiveShowContext() != null
            && LiveShowRuntime.getLiveShowContext().isAvailable()
            && LiveShowRuntime.getLiveShowContext().isInitialed()
        ) {
            LiveShowRuntime.getLiveShowContext().initFinishCallBack(object : IFinishCallback {
                override fun onFinish() {
                    isInnerJump = true
                    finish()
                }

            })
        }
        MediaLivePluginLogger.getInstance().logLiveRoomPageCreate()
        MediaLivePlayLogger.getInstance().logLiveRoomPageCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (LiveShowRuntime.getLiveShowContext() != null
                && LiveShowRuntime.getLiveShowContext().isInitialed()) {
            LiveShowRuntime.getLiveShowContext().releaseFinishCallBack()
        }
    }

    /**
     * Components get the key first and consume it by returning true. A null event always goes
     * straight to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            if (componentManager.dispatchKeyDown(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * getIntent() is not replaced here; the new intent reaches the components only through the
     * NewIntent action. The four actions are dispatched in the order written.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Switch back to portrait shortly after a new intent arrives
        Handler().postDelayed({
            if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }, 200)
        store.dispatch(LiveAction.LiveBookAction.ReLoad)
        store.dispatch(LiveAction.IMAction.CloseIM)
        store.dispatch(LiveAction.NewIntent(intent))
        store.dispatch(LiveAction.ReLoadLiveRoom)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        componentManager.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        MediaLivePluginLogger.getInstance().logLiveRoomPageResume()
        MediaLivePlayLogger.getInstance().logLiveRoomPageResume()
    }
}
