/*
 * Shows live-room stickers on an audience container view, driven by changes in store state.
 * onCreate subscribes to the manager's store and onDestroy unsubscribes. subscribe then routes
 * each action. A successful core response or an orientation change schedules a task 500 ms later
 * that pushes the room's whole sticker list to the controller. IM server pushes add or remove
 * single stickers, and detach or live-close actions detach the controller. The controller is
 * created lazily and attached to the same view that createView returns.
 */
package com.baidu.searchbox.live.sticker

import android.os.Message
import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveStickerInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sticker.view.AudienceStickerContainerView
import com.baidu.searchbox.live.utils.WeakHandler
import org.json.JSONObject
import java.util.ArrayList

class LiveStickerComponent : UiComponent(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {

    /**
     * Built on first access, so any path that touches the controller, detach included, first binds
     * it to the container view.
     */
    val stickerController by lazy {
        AlaLiveAudienceStickerController(context).apply {
            attach(view)
        }
    }

    /**
     * Delayed sticker tasks are posted here; handleMsg ignores messages, so only the posted
     * Runnables do any work.
     */
    var mHandler: WeakHandler? = WeakHandler(this)
    private val view: AudienceStickerContainerView by lazy {
        AudienceStickerContainerView(context).apply {
            id = R.id.liveshow_cmp_player_sticker
        }
    }

    override fun createView(): View {
        return view
    }

    override fun handleMsg(msg: Message?) {
    }

    override fun onCreate() {
        // The store must be kept before subscribing, because later callbacks read liveBean through
        // it.
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    var store: Store<LiveState>? = null

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // The bean comes from the store's current state, not the action; nothing is
                // scheduled when the bean is null or stickers are off.
                val liveBean = store?.state?.liveBean
                if (liveBean?.isLiveStickerOpen == true) {
                    // This task passes false to setStickerData, while the orientation path passes
                    // true.
                    mHandler?.postDelayed(LiveStickerSetTask(liveBean, this@LiveStickerComponent), 500L)
                }
            }
            is LiveAction.IMAction.IMPushServer -> {
                val action = state.action as LiveAction.IMAction.IMPushServer
                // Every pushed message is examined.
                for (messageBean in action.data) {
                    //TYPE_SERVICE
                    if (messageBean != null && TextUtils.equals(107.toString(), messageBean.type)) {
                        // Only service types 452 and 453 with a non-null taskServiceInfo string go
                        // further.
                        val serviceType = messageBean.data?.serviceType
                        if (serviceType == 453 || serviceType == 452) {
                            messageBean.data?.taskServiceInfo?.let { taskServiceInfo ->
                                if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                                    // This is return, not continue, so a first-message fetch ends
                                    // the whole subscribe call and skips any later messages in the
                                    // batch.
                                    return
                                }
                                when (messageBean.data?.serviceType) {
                                    453 -> { //贴纸移除
                                        try {
                                            // taskServiceInfo is parsed as JSON; a missing
                                            // sticker_id yields 0, and malformed JSON is swallowed
                                            // silently.
                                            val id = JSONObject(messageBean.data?.taskServiceInfo!!).optInt("sticker_id")
                                            stickerController?.removeStickerData(id)
                                        } catch (e: Exception) {
                                        }
                                    }
                                    452 -> { //贴纸添加
                                        messageBean.data?.taskServiceInfo?.let {
                                            try {
                                                // One parsed sticker is wrapped in a one-element
                                                // list so it uses the same setStickerData call as
                                                // full lists; parse failures are ignored.
                                                var atomicStickerEntity: LiveStickerInfo =
                                                    LiveStickerInfo.parse(JSONObject(it))
                                                val dataList: ArrayList<LiveStickerInfo> = ArrayList()
                                                dataList.add(atomicStickerEntity)

                                                stickerController?.setStickerData(dataList, false)
                                            } catch (e: java.lang.Exception) {
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
            is LiveAction.CoreAction.Detach,
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Both a detach and a live-close push end sticker display the same way.
                stickerController?.detach()
            }
            is LiveAction.Orientation -> {
                // Same check as ResSuccess, but the scheduled task passes true as the flag.
                val liveBean = store?.state?.liveBean
                if (liveBean?.isLiveStickerOpen == true) {
                    mHandler?.postDelayed(LiveStickerOrientationTask(liveBean, this@LiveStickerComponent), 500L)
                }
            }
        }
    }

}
