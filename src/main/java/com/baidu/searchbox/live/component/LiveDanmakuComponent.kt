/*
 * Shows a bottom-anchored danmaku layer in a live room, driven by the Store it subscribes to in
 * onCreate and leaves in onDestroy. Received chat messages are sorted if reversed and appended to
 * bufferData on the UI thread. They are then moved as one batch into availableList and loaded into
 * the controller. lastSendFinish lets only one batch run at a time, and drawingFinished clears it
 * and starts the next. The layer shows only when the barrage switch is on and the screen is HFull,
 * and sent messages skip batching and are added one by one.
 */
package com.baidu.searchbox.live.component

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.danmaku.controller.DrawHandler
import com.baidu.live.danmaku.danmaku.model.BaseDanmaku
import com.baidu.live.danmaku.danmaku.model.DanmakuTimer
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.danmaku.LiveDanMaKuController
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.impl.imx.parser.MessageUtils
import com.baidu.searchbox.live.lib.imx.utils.UiThreadUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.ToastUtils
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class LiveDanmakuComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Lazy, so drawHandlerCallback, which is initialized further down, is already set when this
     * first runs; the callback is what releases the next batch.
     */
    private val danmakuController: LiveDanMaKuController by lazy {
        LiveDanMaKuController(context).apply {
            callback = drawHandlerCallback
        }
    }
    /**
     * The batch handed to the controller; it is cleared only in drawingFinished, and deleteMsg
     * searches it.
     */
    private val availableList: ArrayList<LiveMessageBean> = ArrayList()
    /**
     * Messages waiting for the next batch; reduceQueue may replace this list with a shorter copy.
     */
    private var bufferData: ArrayList<LiveMessageBean> = ArrayList()
    /**
     * True while no batch is loading; loadDanMuKu sets it false and drawingFinished sets it back
     * to true.
     */
    private val lastSendFinish = AtomicBoolean(true)
    private var screen: Screen = Screen.Half
    /**
     * The barrage switch from the room info; when false, clicks are ignored and nothing is shown.
     */
    private var danmakuSwitch: Boolean = true
    /**
     * The user's toggle; it gates only ReceiveMessage, so sent messages still reach addDanmaku.
     */
    private var isDanmakuShowing = true
    var store: Store<LiveState>? = null

    private val rootView: FrameLayout by lazy {
        val view = FrameLayout(context)
        view.addView(danmakuController.danmakuView, LayoutParams(LayoutParams.MATCH_PARENT,
                LiveUIUtils.getDimensionPixelSize(R.dimen.liveshow_barrage_layout_height)).apply {
            gravity = Gravity.BOTTOM
        })
        view
    }

    override fun createView(): View {
        return rootView
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)

    }

    override fun onDestroy() {
        store?.unsubscribe(this)
        danmakuController.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        when {
            action is LiveAction.CoreAction.ResSuccess -> {
                // Any missing liveBean or switch info counts as off.
                danmakuSwitch = (state.liveBean != null
                        && state.liveBean?.funcSwitchInfo?.isSwitchOpen("barrage") == true)
                refreshDanmakuStatus()
            }
            action is LiveAction.IMAction.Result -> {
                when (action.actionType) {
                    is LiveAction.IMAction.FetchFirstMessage -> {

                    }
                    is LiveAction.IMAction.ReceiveMessage -> {
                        if (isDanmakuShowing) {
                            addLiveChat(action.data)
                        }
                    }
                    is LiveAction.IMAction.SendMessage -> {
                        val data = action.data
                        // Each sent message is posted to the UI thread separately and shown at
                        // once, outside the batch queue.
                        if (data != null && !data.isEmpty()) {
                            for (msg in data) {
                                UiThreadUtil.runOnUiThread(Runnable { addDanmaku(msg) })
                            }
                        }
                    }
                    else -> {}
                }

            }
            action is LiveAction.IMAction.IMPushDeleteMessage -> {
                val datas  = action.data
                datas?.forEach {
                    it.data?.delMsgIds?.let { deleteMsg(it) }
                }
            }
            action is LiveAction.DanMu.Clicked -> {
                if (danmakuSwitch) {
                    isDanmakuShowing = !isDanmakuShowing
                    // A local copy, so the dispatched value, the toast and the clear all use the
                    // value just toggled.
                    val isDanmakuShowing = isDanmakuShowing
                    store?.dispatch(LiveAction.DanMu.Enable(enable = isDanmakuShowing))
                    refreshDanmakuStatus()
                    onBarrageClick(isDanmakuShowing)
                    // Hiding also wipes the danmakus already on screen.
                    if (!isDanmakuShowing) {
                        danmakuController.removeAllDanmakus(true)
                    }
                }
            }
            action is LiveAction.Orientation -> {
                screen = state.screen
                refreshDanmakuStatus()
            }
        }

    }




    private val drawHandlerCallback = object : DrawHandler.Callback {
        override fun prepared() {
        }

        override fun updateTimer(timer: DanmakuTimer) {

        }

        override fun danmakuShown(danmaku: BaseDanmaku) {
        }

        // Posted to the UI thread, where the buffers are changed, before the finished batch is
        // dropped and the buffered messages are sent.
        override fun drawingFinished() {
            UiThreadUtil.runOnUiThread {
                lastSendFinish.compareAndSet(false, true)
                availableList.clear()
                triggerSendToDanMuKu()
            }
        }
    }

    private fun reduceQueue(queue: MutableList<LiveMessageBean>?) {
        // Runs only above 300 and keeps the newest 200; for example, 350 queued keeps indices 150
        // to 349. It always assigns to bufferData, whatever list is passed in.
        if (queue != null && queue.size > 300) {
            bufferData = ArrayList(queue.subList(queue.size - 200, queue.size))
        }
    }


    /**
     * 将直播间聊天消息添加到弹幕队列，仅横屏全屏且弹幕开关打开时生效
     * 消息乱序时先按消息ID升序排序
     *
     * @param msgList 需要添加的聊天消息
     */
    private fun addLiveChat(msgList: List<LiveMessageBean>) {
        if (screen != Screen.HFull) {
            return
        }
        if (!danmakuSwitch) {
            return
        }
        if (msgList.isEmpty()) {
            return
        }
        // Only the first and last ids are compared; the list is sorted in place by ascending msgId
        // only when the first id is larger.
        if (msgList[0].msgId> msgList[msgList.size-1].msgId) {
            Collections.sort(msgList) { o1, o2 ->
                when {
                    o1.msgId < o2.msgId -> -1
                    o1.msgId > o2.msgId -> 1
                    else -> 0
                }
            }
        }

        addDataList(msgList)
    }

    private fun addDataList(data: List<LiveMessageBean>) {
        if (data.isEmpty()) {
            return
        }
        UiThreadUtil.runOnUiThread(Runnable {
            // Trimming happens before appending, so 301 buffered plus 50 new gives 200 + 50 = 250.
            if (bufferData.size > 300) {
                reduceQueue(bufferData)
            }
            // Skips adding a list to itself.
            if (data !== bufferData) {
                bufferData.addAll(data)
            }
            triggerSendToDanMuKu()
        })

    }

    fun triggerSendToDanMuKu() {
        // While a batch is loading, data stays in bufferData until drawingFinished calls this
        // again.
        if (!lastSendFinish.get()) {
            return
        }
        availableList.addAll(bufferData)
        bufferData.clear()
        if (availableList.size == 0) {
            return
        }
        loadDanMuKu(availableList)
    }

    private fun loadDanMuKu(danmakuList: List<*>?) {
        if (danmakuList != null && danmakuController != null) {
            // Marked busy before loading, so a call made during loadData cannot start a second
            // batch.
            lastSendFinish.set(false)
            danmakuController.loadData(danmakuList)
        }
    }

    /**
     * 添加单条弹幕，仅横屏全屏且弹幕开关打开时生效
     */
     fun addDanmaku(msg: LiveMessageBean?) {
        if (screen != Screen.HFull) {
            return
        }
        if (!danmakuSwitch) {
            return
        }
        msg?.let {
            danmakuController.addDanmaku(it.uid, it.content)
        }
    }

    /**
     * 针对IMPushDeleteMessage，删除消息缓存中指定LiveMessage
     * 价值：将指定msgId的消息从缓存中删除
     * 逻辑：入参验空，调用消息二分查找，索引不小于0时从列表删除
     */
    fun deleteMsg(msgIds: LongArray?): Unit {
        if (msgIds == null) {
            return
        }
        for (msgId: Long in msgIds) {
            // A binary search by msgId over the current batch, which expects availableList to be
            // in msgId order; a negative index means the id is not in the batch and it is skipped.
            var index: Int = MessageUtils.halfSearch(availableList, true, msgId)
            if (index >= 0) {
                availableList.removeAt(index)
            }
        }
    }

    private fun refreshDanmakuStatus() {
        // When this branch runs with the toggle off, the danmaku view's visibility is left
        // unchanged, so a hidden layer stays hidden.
        if (danmakuSwitch && screen is Screen.HFull) {
            rootView.visibility = View.VISIBLE
            if (isDanmakuShowing) {
                danmakuController.danmakuView?.visibility = View.VISIBLE
            }
        } else {
            // Any other screen or a closed switch hides the whole layer and removes pending
            // danmakus.
            rootView.visibility = View.GONE
            danmakuController.removeAllDanmakus(true)
            danmakuController.danmakuView?.visibility = View.GONE
        }
    }


    private fun onBarrageClick(barrageVisible: Boolean) {
        // The toast shows the new state: the open tip when shown and the close tip when hidden.
        if (barrageVisible) {
            ToastUtils.show(R.string.liveshow_dan_mu_open_tip)
        } else {
            ToastUtils.show(R.string.liveshow_dan_mu_close_tip)
        }
    }

}
