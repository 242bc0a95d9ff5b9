/*
 * Shows a queue of goods pop-up cards over a live room and reacts to the shared LiveState store.
 * subscribe() reads each state's action. A room load that passes checkGoodsPopValid requests the
 * history pop message. History results and IM pushes are turned into LiveGoodsPopModel entries,
 * checked against the card on screen for duplicates, and queued in mQueue. handGoodsPop() and the
 * view's listener callbacks then take turns showing one card at a time. Attach and Detach gate
 * intake through popCanShow, and Detach, a hidden panel or onDestroy release the view and empty
 * the queue.
 */
package com.baidu.searchbox.live.goods

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.utils.UtilHelper
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.goods.data.GoodsParams
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.goods.view.GoodsPopView
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.CuidUtils
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 商品/图文 弹窗 弹退
 */
class GoodsPopComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Assigned in onCreate from manager; every dispatch uses a safe call, so anything dispatched
     * before onCreate is silently dropped.
     */
    var store: Store<LiveState>? = null
    /**
     * Set true on Attach and false on Detach; history results and IM pushes are ignored while it
     * is false.
     */
    private var popCanShow: Boolean = false
    /**
     * Pending cards in arrival order; handGoodsPop polls from the head.
     */
    private val mQueue: ConcurrentLinkedQueue<LiveGoodsPopModel> = ConcurrentLinkedQueue<LiveGoodsPopModel>()

    /**
     * Built on first use by createView or subscribe, with the listener wired so the view's show
     * and end callbacks drive the queue.
     */
    private val view by lazy {
        GoodsPopView(context)
                .apply {
                    listener = onPopListener
                }
    }
    /**
     * Resolved once when the component is constructed; if it is null, goodsJump navigates nowhere.
     */
    private val routerImpl =
        ServiceManager.getService(RouterService.SERVICE_REFERENCE) as RouterService?

    private fun checkGoodsPopValid(bean: LiveBean?): Boolean {
        // True only when the bean exists, an open pay service has been paid, and the sale service
        // is open while the room is live; for example, an open but unpaid pay service returns
        // false even for a live sale room.
        if (bean == null) return false
        if (bean.isPayServiceOpen && !bean.isLivePaid) return false
        //销售服需要在直播中
        if (bean.isSaleServiceOpen && bean.isInLive) return true
        return false
    }

    private val onPopListener = object : GoodsPopView.OnGoodsPopClickListener {
        override fun onShowed() {
            // If more cards arrived while this one was appearing, handGoodsPop hides it at once,
            // so a burst rotates through cards instead of waiting.
            if (mQueue.isEmpty()) {
                return
            }
            handGoodsPop()
        }

        override fun start() {
            // Dispatches Show(false) when a card starts; end dispatches Show(true) to reverse it.
            store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        }

        override fun end(model: LiveGoodsPopModel?) {
            //发送关闭商品Pop UBC
            model?.let {
                store?.dispatch(LiveUbcExtAction.CloseGoodsPop(it))
            }
            // Tries to show the next queued card before restoring panel visibility.
            handGoodsPop()
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
        }

        override fun onClick(model: LiveGoodsPopModel?) {
            // Looked up before the null check on model, so it is fetched even when the click
            // carries no model.
            val service =
                manager.getService(FloatingPlayService::class.java)
            model?:return
            store?.let {
                it.state?.let { state ->
                    state.liveBean?.let { bean ->
                        val roomId = bean.roomId.toLongOrNull() ?: 0L
                        val mCastId = bean.liveImBean.mCastIds?.chatMCastId ?: 0L
                        // This IM message goes out whenever store, state and liveBean are present,
                        // independent of which jump path runs below.
                        it.dispatch(
                                LiveAction.IMAction.CommonMessage(
                                        optCode = 1002,
                                        roomId = roomId,
                                        castId = mCastId,
                                        optExt = parseShoppingExt(bean)
                                )
                        )
                    }
                }
            }
            // With the service present and isMobileBaidu() true, cmdAndroid takes priority over
            // cmd, and nothing opens if both are empty; otherwise the bottom bar shop action is
            // dispatched instead.
            if (LiveSdkRuntime.isMobileBaidu() && service != null) {
                //手百，内部调用
                if (TextUtils.isEmpty(model.cmdAndroid).not()) {
                    goodsJump(service,model.cmdAndroid)
                } else if (TextUtils.isEmpty(model.cmd).not()) {
                    goodsJump(service,model.cmd)
                }
            } else {
                store?.dispatch(LiveAction.BottomBarAction.ShopActionClicked())
            }

            //发送点击商品Pop UBC
            store?.dispatch(LiveUbcExtAction.ClickGoodsPop(model))
        }
    }

    /**
     * An active or paid audio chat blocks navigation: waiting in a paid queue leaves the queue,
     * being in chat stops the chat, and a paid chat that is neither still returns without any
     * action.
     */
    private fun goodsJump(service: FloatingPlayService,cmd: String?) {
        val audioChatService = manager.getService(LiveAudioChatService::class.java)
        if (audioChatService != null && (audioChatService.isInAudioChat || audioChatService.isPayAudioChat)) {
            if (audioChatService.isPayAudioChat && audioChatService.isWaitAudioChat) {
                store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
            } else if (audioChatService.isInAudioChat) {
                store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat())
            }
            return
        }
        // Stops here when the floating play service must first ask for permission.
        if (service.needAlertFloatingPermission()) {
            return
        }
        // When isMobileBaidu() is false and the package "com.baidu.searchbox" is not installed,
        // only payment landing page commands are replaced by a toast; every other command is still
        // routed.
        if (LiveSdkRuntime.isMobileBaidu().not() && UtilHelper.isInstallApk(
                        context, "com.baidu.searchbox"
                )
                        .not()
        ) {
            if (cmd?.startsWith("baiduboxapp://feed/payment/openLandpage") == true) {
                ServiceManager.getService(
                        ToastService.SERVICE_REFERENCE
                )?.showNormal(
                        context,
                        context.resources.getString(R.string.liveshow_not_support_column_tip),
                        Toast.LENGTH_LONG
                )
            } else {
                // A null cmd is routed as an empty string.
                routerImpl?.invoke(context, cmd ?: "")
            }
        } else {
            routerImpl?.invoke(context, cmd ?: "")
        }
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_goods_pop
    }

    override fun onCreate() {
        this.store = manager.store
        this.store?.subscribe(this)
    }

    /**
     * Unsubscribes first, so no state arrives while the view is released and the queue cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.store?.unsubscribe(this)
        view.release()
        clearData()
    }

    override fun subscribe(state: LiveState) {
        // The view gets the store and renders every state before the action is examined.
        this.view.store = this.store
        view.render(state)

        val action = state.action
        // Only requests history here; the answer comes back later as a HistoryGoodsMsgResult.
        if (action is LiveAction.CoreAction.ResSuccess) {
            if (checkGoodsPopValid(action.data)) {
                this.store?.dispatch(
                        LiveAction.RequestAction(
                                GoodsParams.FetchHistoryPopMsg(
                                        action.data.roomId,
                                        state.intent?.model?.ext?.toString() ?: ""
                                )
                        )
                )
            }
        } else if (action is GoodsAction.HistoryGoodsMsgResult) {
            if (popCanShow.not()) {
                return
            }
            if (checkGoodsPopValid(store?.state?.liveBean)) {
                // The room check drops results that belong to a different room than the current
                // liveBean.
                if (LiveGoodsPopModel.checkValidate(action.goodsPopModel) &&
                        action.goodsPopModel.isInIntroduceStatus() &&
                        state.liveBean?.roomId == action.goodsPopModel.roomId
                ) {
                    // Duplicates are checked only against the displayed card, not against queued
                    // entries, so the same shop_id can be queued twice.
                    val currentModel = view.currentModel
                    //去重
                    if (currentModel?.shop_id != action.goodsPopModel.shop_id) {
                        //进入队列
                        mQueue.offer(action.goodsPopModel)
                        handGoodsPop()
                    }
                }
            }
        } else if (action is LiveAction.IMAction.IMPushServer) {
            if (popCanShow.not()) {
                return
            }
            action.data.forEach {
                // 107：业务消息类型，400：商品服务类型
                if (it != null &&
                        TextUtils.equals(
                                107.toString(),
                                it.type
                        )
                        && it.data?.serviceType == 400
                ) {
                    //入场历史消息
                    if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                        // This return skips only the current message, so the rest of the batch
                        // is still examined. The same holds for the returns below and in the else
                        // branch.
                        return@forEach
                    }
                    if (TextUtils.isEmpty(it.data.taskServiceInfo)) {
                        return@forEach
                    }
                    if (checkGoodsPopValid(store?.state?.liveBean)) {
                        try {
                            // Malformed JSON in taskServiceInfo is swallowed, and the stack trace
                            // is printed only in debug builds.
                            val json = JSONObject(it.data.taskServiceInfo)
                            val model = LiveGoodsPopModel.parseFromImToModel(json)
                            if (LiveGoodsPopModel.checkValidate(model)) {
                                //进入队列
                                val currentModel = view.currentModel
                                //去重
                                if (currentModel?.shop_id != model.shop_id) {
                                    mQueue.offer(model)
                                    handGoodsPop()
                                }
                            }
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    return@forEach
                }
            }
        } else if (action is LiveAction.PanelVisibleAction.OnVisible) {
            // Hiding the panel clears the queue but leaves popCanShow as it is, so later messages
            // still queue.
            if (!action.shown) {
                view.visibility = View.GONE
                view.release()
                clearData()
            }
        } else if (action is LiveAction.CoreAction.Attach) {
            popCanShow = true
        } else if (action is LiveAction.CoreAction.Detach) {
            // Detach closes intake first, then tears the card down like a hidden panel does.
            popCanShow = false
            view.visibility = View.GONE
            view.release()
            clearData()
        } else if (action is LiveAction.GoodsCardSection.ShowSectionPanelDone) {
            // Only visibility changes while a section panel is open; the current card stays in the
            // view and reappears when the panel closes.
            if (view.mPopShowing) {
                if (action.isShow) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        } else if (action is LiveAction.AskAnswerSection.ShowSectionPanelDone) {
            if (view.mPopShowing) {
                if (action.isShow) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Always marks the pop as not shown in the store, even when the queue was already empty.
     */
    private fun clearData() {
        store?.dispatch(GoodsAction.MarkGoodsPopShow(false))
        if (mQueue.isNotEmpty()) {
            mQueue.clear()
        }
    }

    /**
     * Works in two steps: if a card is showing it is only hidden, and the view's end callback
     * re-enters this method to show the next one. For example, with A shown and B queued, A is
     * hidden, end(A) runs, and B is polled and shown.
     */
    private fun handGoodsPop() {
        if (mQueue.isEmpty()) {
            return
        }
        if (view.mPopShowing) {
            view.hideGoodsComponent()
        } else {
            // Returns if another path drained the queue between the empty check and this poll.
            val model = mQueue.poll() ?: return
            view.visibility = View.VISIBLE
            view.show(model)
            //显示商品Pop
            store?.dispatch(GoodsAction.ShowGoodsPop)
            store?.dispatch(LiveUbcExtAction.ShowGoodsPop(model))
        }
    }

    /**
     * Builds the click report: missing or non-numeric room id and uid become 0, timestamp is in
     * whole seconds, and app_version is empty when the app info service is absent.
     */
    private fun parseShoppingExt(liveBean: LiveBean): String {
        return JSONObject().apply {
            put("room_id", liveBean.roomId.toLongOrNull() ?: 0L)
            put("uid", liveBean.loginUserInfo?.uid?.toLongOrNull() ?: 0L)
            put("name", liveBean.loginUserInfo?.nickname)
            put("action_type", 1)//行为类型 1 点击商品
            put("device_id", CuidUtils.getCuid())
            put("device_type", 1)
            put(
                    "app_version",
                    ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.versionCode
                            ?: ""
            )
            put("ext_param", "")
            put("timestamp", System.currentTimeMillis() / 1000)
        }.toString()
    }
}
