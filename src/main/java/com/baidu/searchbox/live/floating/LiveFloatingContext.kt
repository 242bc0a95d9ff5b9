/*
 * Moves a live room's player into an app-level floating window and back again. onCreate puts the
 * float control layer into the player and subscribes to the store. When the window view is
 * created, FloatListener takes the kernel layer out of the player, remembers the player's
 * activity, and places the kernel view and the float layer's view in the window. While the player
 * is floating, store updates stop the stream or switch its URL. onDestroy either returns the
 * kernel layer to a still-living activity or stops and releases the player and leaves the room.
 */
package com.baidu.searchbox.live.floating

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.floating.FloatView
import com.baidu.searchbox.floating.config.ScaleMode
import com.baidu.searchbox.floating.listener.SimpleFloatListener
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.LiveFormat
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.floating.layer.LiveFloatLayer
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.list.LiveListActivity
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.layer.BaseKernelLayer
import java.lang.ref.WeakReference

open class LiveFloatingContext(val store: LiveStore?, val liveBean: LiveBean) : FloatingPlayerContext(), Subscription<LiveState> {
    private var kernelLayer: BaseKernelLayer? = null
    private val tag = "LiveFloatingContext"
    private var weakActivityRef: WeakReference<Activity>? = null
    /**
     * Looked up once at construction and used only by the click handler to reopen the room from
     * its launch scheme.
     */
    private var routerImpl: RouterService? = ServiceManager.getService(RouterService.SERVICE_REFERENCE)

    /**
     * Built and initialised on first use; reversed only for a star video template that is not in
     * landscape.
     */
    private val floatLayer by lazy {
        LiveFloatLayer(store).apply {
            initLayer()
            reverse(liveBean.isStarVideoTemplate && !liveBean.isVideoLand)
        }
    }

    override val mFloatingListener: FloatListener by lazy { FloatListener() }

    override fun onCreate() {
        mPlayer?.let {
            // The content view may still belong to an earlier parent, and Android rejects adding a
            // view that already has one, so it is detached first and any failure is ignored.
            try {
                (floatLayer.contentView.parent as? ViewGroup)?.removeView(floatLayer.contentView)
            } catch (e: Exception) {
            }
            floatLayer.setUiPlaying()
            it.insertLayer(floatLayer)
        }
        val floatListener = object : SimpleFloatListener() {
            // If the live list is already the top activity, its task is brought forward instead of
            // relaunching; otherwise the window is dismissed and the router opens the store's
            // launch scheme, or an empty one when the intent is missing.
            override fun onClick(view: View) {
                view.context.let {
                    val topActivity = BdBoxActivityManager.getTopActivity()
                    if (topActivity is LiveListActivity) {
                        moveTaskToFront(topActivity)
                        return
                    }
                    dismiss(true)
                    val launchScheme = store?.state?.intent?.scheme ?: ""
                    routerImpl?.invoke(it, launchScheme)
                }
            }
        }
        addFloatListener(floatListener)
        reverse(liveBean.isVideoPortrait)
        // From here on, subscribe receives every store update.
        store?.subscribe(this)
    }

    override fun switchToFloating() {
        super.switchToFloating()
    }

    override fun switchToNormal() {
        if (hasFloatingView()) {
            FloatView.appPlayerContext?.onDestroy()
            LiveSdkRuntime.appContext?.let { FloatView.dismissAppFloatView(it, true) }
        }
    }

    override fun onDestroy() {
        // Nothing is torn down unless the player is currently in floating mode.
        if (!(mPlayer?.isFloatingMode() ?: false)) {
            return
        }
        // Hand the player back to its page while that page is still alive, otherwise tear it down
        val shouldDestroyPlayer = weakActivityRef == null || weakActivityRef?.get() == null || weakActivityRef?.get()?.isDestroyed() ?: true || weakActivityRef?.get()?.isFinishing() ?: true
        // Restores the full-mode flag saved before floating, pauses, reattaches the kernel layer
        // captured in detachLayer and removes the float layer; the store subscription ends but the
        // room is not exited.
        if (!shouldDestroyPlayer) {
            mPlayer?.setIsFullMode(TextUtils.equals(mPlayerOldMode, "FULL_MODE"))
            mPlayer?.pause()
            kernelLayer?.let { mPlayer?.attachKernelLayer(it) }
            floatLayer.layerContainer?.detachLayer(floatLayer, true)
            store?.unsubscribe(this)
        } else {
            mPlayer?.stop()
            mPlayer?.release()
            // Besides unsubscribing, this saves preview time and sends an exit for the room.
            unsubscribe()
        }
    }

    override fun subscribe(state: LiveState) {
        if (!(mPlayer?.isFloatingMode() ?: false)) {
            return
        }
        // Any other action is ignored.
        when (state.action) {
            is LiveAction.IMAction.IMPushLiveClose -> {
                mPlayer?.stop()
            }
            is LiveAction.IMAction.IMPushRtmpChange -> {
                changeUrl(state.action.data)
            }
        }
    }

    private fun changeUrl(list: List<LiveMessageBean>) {
        if (!list.isEmpty()) {
            val liveMessageBean = list.first()
            // Only the first message is examined, and it is skipped when its type equals "104" or
            // it has no data.
            if (!TextUtils.equals(104.toString(), liveMessageBean.type)
                    && liveMessageBean.data != null) {
                mPlayer?.apply {
                    val liveFormat = LiveFormat()
                    // The player then plays whichever URL LiveFormat chooses from the RTMP and FLV
                    // addresses.
                    liveFormat.init(liveMessageBean.data.liveRTMPUrl, liveMessageBean.data.liveFLVUrl, null)
                    play(liveFormat.url)
                }
            }
        }
    }

    private fun detachLayer() {
        mPlayer?.layerContainer?.detachLayer(floatLayer)
        // The kernel layer is detached from its container so its view can be re-parented into the
        // floating window; it is kept for onDestroy to reattach.
        var baseKernelLayer: BaseKernelLayer? = mPlayer?.getPlayerKernelLayer()
        baseKernelLayer?.layerContainer?.detachLayer(baseKernelLayer)
        kernelLayer = baseKernelLayer
    }

    @SuppressLint("MissingPermission")
    private fun moveTaskToFront(activity: Activity) {
        val act: ActivityManager? = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        act?.moveTaskToFront(activity.taskId, 0)
    }

    private fun addLayerContentView(parent: ViewGroup?, contentView: View?) {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        contentView?.let { parent?.addView(contentView, params) }
    }

    inner class FloatListener : CommonFloatListener() {
        override fun onViewCreate(isCreate: Boolean, view: View?, scale: ScaleMode, position: Point) {
            // Acts only on creation of a FrameLayout window.
            if (!isCreate || view !is FrameLayout) {
                return
            }
            detachLayer()
            // Without a kernel layer nothing is added and no activity is recorded, so onDestroy
            // will later release the player.
            kernelLayer?.let {
                if (mPlayer?.getActivity() != null) {
                    weakActivityRef = WeakReference(mPlayer?.getActivity() ?: throw NullPointerException())
                }
                // The kernel view is added first, so the float layer, as the later FrameLayout
                // child, draws on top of it.
                addLayerContentView(view as ViewGroup, kernelLayer?.contentView)
                addLayerContentView(view, floatLayer.contentView)
                mPlayer?.sendEvent(LayerEvent.obtainEvent("layer_event_switch_floating"))
                mPlayer?.getStatEventTrigger()?.onFloatingShow(getScale(scale), position)
                floatingService?.registerFloatingLifecycle()
            }
        }

        override fun onViewDismiss(view: View, scale: ScaleMode, position: Point) {
            (mPlayer as? LivePlayer)?.saveProgressToDb()
            super.onViewDismiss(view, scale, position)
        }

        override fun onViewHide(view: View) {
            (mPlayer as? LivePlayer)?.saveProgressToDb()
            super.onViewHide(view)
        }
    }

    private fun unsubscribe() {
        // The exit is sent only when the store's state holds a live bean; the unsubscribe happens
        // either way.
        store?.state?.liveBean?.let { liveBean ->
            store?.dispatch(LiveAction.PreviewTimeSave)
            store?.dispatch(LiveAction.IMAction.ExitLive(liveBean.roomId))
        }
        store?.unsubscribe(this)
    }
}
