/*
 * Hosts an audio room inside the live list. createLiveView takes an audio controller from the
 * shared LiveMixControllerManager, puts the controller's root view in a LiveContainer, and
 * registers a listener so the controller can talk back. Each lifecycle, key, permission and
 * data-binding callback overridden here is passed on to that controller. Until a controller
 * exists, every call is skipped and every service returns a default. The controller reports back
 * through the lazily built invokeAbility listener, which turns close and load-finished events into
 * actions on the store that initStore creates.
 */
package com.baidu.searchbox.live.list.component.container

import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.livegift.GiftMiddleware
import com.baidu.searchbox.live.base.LiveBaseActivity
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.gesture.LeftSlidOutService
import com.baidu.searchbox.live.mix.LiveAudioController
import com.baidu.searchbox.live.mix.LiveMixControllerManager
import com.baidu.searchbox.live.service.AudioRoomCanScrollableService
import com.baidu.searchbox.live.service.LiveBridgeService
import com.baidu.searchbox.live.service.LiveRoomMotionService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.widget.LiveContainer

import org.json.JSONObject

class LiveAudioComponent : AbstractLiveComponent() {
    /**
     * Stays null until createLiveView runs with a LiveBaseActivity context and the manager
     * supplies a controller, so every use below goes through a safe call.
     */
    private var mAudioController: LiveAudioController? = null

    /**
     * When there is no controller, the room id falls back to an empty string and the recommend
     * check returns false.
     */
    override val liveBridgeService: LiveBridgeService = object : LiveBridgeService {
        override val roomId: String
            get() = mAudioController?.getRoomId() ?: ""

        override fun needShowRecommend(): Boolean {
            return mAudioController?.needShowRecommend() ?: false
        }
    }

    override val leftSlideOutService: LeftSlidOutService = object : LeftSlidOutService {
        // Slide-out state comes only from the controller; with no controller the component reports
        // that it has not slid out.
        override fun hasSlidOut(): Boolean = mAudioController?.hasSlidOut() ?: false
    }

    override fun createLiveView(): View {
        // MATCH_PARENT in both directions makes the controller's root view fill the container.
        val len = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        LiveSdkRuntime.appApplication
        val activity = context
        // Any other context leaves the controller null, so an empty container is returned.
        if (activity is LiveBaseActivity) {
            // audioController can itself be null, so apply uses this?. Reading invokeAbility here
            // is the first access, which builds the lazy listener before it is registered.
            mAudioController = LiveMixControllerManager.getInstance().audioController.apply {
                this?.init(activity)
                this?.setInvokeListener(invokeAbility)
            }
        }

        // If the controller or its root view is missing, nothing is added and the container stays
        // empty.
        return LiveContainer(context).apply {
            mAudioController?.getShowRootView()?.let { addView(it, len) }
        }
    }

    override fun initStore(): LiveStore {
        // Starts with an empty id, the current login flag and no extra states; GiftMiddleware is
        // attached so every dispatched action also passes through it.
        val state = LiveState("", AccountManager.isLogin(), emptyMap())
        return LiveStore(state = state).apply {
            addMiddleware(GiftMiddleware())
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mAudioController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate() {
        super.onCreate()
        mAudioController?.onCreate()
    }

    public override fun onDestroy() {
        super.onDestroy()
        mAudioController?.onDestroy()
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The result of super is ignored; the return value comes only from the controller, and is
        // false when there is none.
        super.onKeyDown(keyCode, event)
        return mAudioController?.onKeyDown(keyCode, event) ?: false
    }

    override fun onLiveAttach() {
        super.onLiveAttach()
        mAudioController?.onAttach()
    }

    override fun onLiveBindData(model: LiveContainer.LiveItemModel) {
        // Does not call super. The model reaches the controller only as its toString text, and the
        // live source is read from the store's current intent, which may be null.
        mAudioController?.onLiveBindData(model.toString())
        mAudioController?.updateFrom(store?.state?.intent?.liveSource)
    }

    override fun onLiveDetach() {
        super.onLiveDetach()

        mAudioController?.onDetach()
    }

    override fun onLiveSelected() {
        mAudioController?.onLiveSelected()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mAudioController?.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        mAudioController?.onPause()
    }

    public override fun onRequestPermissionsResult(requestCode: Int,
                                                   permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mAudioController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        mAudioController?.onResume()
    }

    override fun onStart() {
        super.onStart()
        mAudioController?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mAudioController?.onStop()
    }

    /**
     * Lazy, so it is created on first access. It reads store each time a callback runs, not when
     * the listener is created.
     */
    private val invokeAbility by lazy {
        object : LiveAudioController.InvokeAbility {
            /**
             * 关闭容器
             */
            override fun closeRoom(json: JSONObject) {
                store?.dispatch(LiveAction.CloseRoomAction(json))
            }

            /**
             * 初始化加载完成
             */
            override fun loadFinish() {
                // Loading is stopped first, then a LiveBean is built whose room detail info has
                // only roomType set, and it is dispatched as a successful show.
                store?.dispatch(LiveAction.LiveLoadingAction.StopLoading)

                val liveBean = LiveBean()
                val liveRoomDetailInfo = LiveBean.LiveRoomDetailInfo()
                liveRoomDetailInfo.roomType = 4
                liveBean.liveRoomDetailInfo = liveRoomDetailInfo
                store?.dispatch(LiveAction.CoreAction.ResSuccessShow(liveBean))
            }
        }
    }

    override val liveRoomMotionService: LiveRoomMotionService = object : LiveRoomMotionService {
        // Horizontal touch is always disabled for this component.
        override val isHorizonTouchEnabled: Boolean
            get() = false
    }

    private val canScrollableService = object : AudioRoomCanScrollableService {
        override fun isCanScrollable(event: MotionEvent?): Boolean {
            // A null event, or a missing controller, allows scrolling; otherwise the controller
            // decides for that event.
            return event?.let {
                mAudioController?.getIsCanScrollable(it) ?: true
            } ?: true
        }
    }

    override fun getCanScrollableService(): AudioRoomCanScrollableService {
        return canScrollableService
    }
}
