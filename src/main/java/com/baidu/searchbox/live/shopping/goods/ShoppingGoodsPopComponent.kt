/*
 * Shows product pop-up cards over a live room, one at a time. It takes goods models from the
 * history-fetch result and from IM server pushes and drives a ShoppingGoodsPopView with them. The
 * component subscribes to the LiveState store in onCreate, and subscribe reacts to each dispatched
 * action. Accepted models go into a FIFO queue, and handGoodsPop hands them to the view. The view
 * calls back through onPopListener: start and end hide or restore other panels and pull the next
 * model, and the click and show callbacks dispatch stats actions. Many actions hide the view and
 * empty the queue through clearData; Detach also resets isAuctioning, canShowPop and viewWidth.
 */
package com.baidu.searchbox.live.shopping.goods

import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.auction.LiveAuctionAction
import com.baidu.searchbox.live.auction.LiveAuctionAction.IntroductionDisappear
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveAction.ChatViewLayoutType
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.Detach
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.ResSuccess
import com.baidu.searchbox.live.frame.LiveAction.GoodsCardSection.AuctionIsShow
import com.baidu.searchbox.live.frame.LiveAction.GoodsCardSection.ShowBackToLiveDone
import com.baidu.searchbox.live.frame.LiveAction.IMAction
import com.baidu.searchbox.live.frame.LiveAction.Orientation
import com.baidu.searchbox.live.frame.LiveAction.PanelVisibleAction.OnVisible
import com.baidu.searchbox.live.frame.LiveAction.RequestAction
import com.baidu.searchbox.live.frame.LiveAction.ShoppingGoodsAction.RefreshShoppingBbarCount
import com.baidu.searchbox.live.frame.LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow
import com.baidu.searchbox.live.frame.LiveAction.VoiceAction.LiveAudioChatClickStopChat
import com.baidu.searchbox.live.frame.LiveAction.VoiceAction.LiveAudioChatQuitQueueByQuitRoom
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.PopSchemeAction
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.goods.GoodsAction.HistoryGoodsMsgResult
import com.baidu.searchbox.live.goods.data.GoodsParams.FetchHistoryPopMsg
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.service.FloatingPlayService
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.shopping.goods.view.ShoppingGoodsPopView
import com.baidu.searchbox.live.ubc.LiveUbcExtAction.ClickGoodsPopNew
import com.baidu.searchbox.live.ubc.LiveUbcExtAction.ShowGoodsPopNew
import com.baidu.searchbox.live.utils.CuidUtils
import com.baidu.searchbox.live.utils.LiveUIUtils

import java.util.concurrent.ConcurrentLinkedQueue

import org.json.JSONObject

/**
 * One object both supplies the view (createView, getViewId) and receives every state as a store
 * subscriber, so the view can change on any action once onCreate has run.
 */
class ShoppingGoodsPopComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Null until onCreate; every dispatch goes through ?., so actions attempted before then are
     * dropped without error.
     */
    var store: Store<LiveState>? = null
    /**
     * Models waiting for display, taken in arrival order; offer happens only in subscribe, poll
     * only in handGoodsPop, and clearData empties it.
     */
    private val mQueue: ConcurrentLinkedQueue<LiveGoodsPopModel> =
        ConcurrentLinkedQueue<LiveGoodsPopModel>()
    /**
     * Set only by AuctionIsShow and reset by Detach; while true, an IM push that passes the type
     * and service filters ends the loop before any model is queued.
     */
    private var isAuctioning = false
    /**
     * Lazy, so the view is built with the component's context on first use; by then the
     * onPopListener field declared below has been initialised, because nothing touches view during
     * construction.
     */
    private val view by lazy {
        ShoppingGoodsPopView(context).also {
            it.listener = onPopListener
        }
    }
    private var routerImpl: RouterService? =
        ServiceManager.getService(RouterService.SERVICE_REFERENCE)
    /**
     * Cleared while ShowBackToLiveDone reports isShow true; handGoodsPop makes the view visible
     * but calls show only when this is true.
     */
    var canShowPop = true
    /**
     * Width handed to the large container before each show; ChatViewLayoutType recomputes it and
     * Detach restores the default.
     */
    var viewWidth: Int = LiveUIUtils.dp2px(267f)

    /**
     * Subscribing here pairs with the unsubscribe in onDestroy on the same store instance.
     */
    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    /**
     * Unsubscribes first so no further action can reach the view while it is released and the
     * queue emptied.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        view.release()
        clearData()
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_shopping_cmp_goods_pop
    }

    override fun subscribe(state: LiveState) {
        // Runs for every action, so the view always renders the latest state before any branch
        // below acts on it.
        view.store = store
        view.render(state)
        if (state.action is ResSuccess) {
            state.liveBean?.liveGoodsTemplate?.let {
                view.refreshConfig(it)
            }
            // The history request is sent only when the room's sale service is open; a null bean
            // also skips it.
            val isLegalAction = checkGoodsPopRequest(state.action.data)
            if (isLegalAction) {
                store?.dispatch(
                    RequestAction(
                        FetchHistoryPopMsg(
                            state.action.data.roomId,
                            state.intent?.model?.ext?.toString() ?: "",
                        )
                    )
                )
            }
            // Whatever the check returned, a fresh room starts with a hidden, released view, an
            // empty queue and pop display allowed.
            view.visibility = View.GONE
            view.release()
            clearData()
            canShowPop = true
            return
        } else if (state.action is HistoryGoodsMsgResult) {
            // The bar count is refreshed even when the pop itself is rejected below.
            store?.dispatch(
                RefreshShoppingBbarCount(
                    state.action.goodsPopModel.size
                )
            )
            // Pay and live checks read the store's current bean, while the room match below uses
            // the bean carried by this state.
            val isValid = checkGoodsPopValid(store?.state?.liveBean)
            if (isValid) {
                val currentModel = state.action.goodsPopModel
                // Introduce status selects cardType 1, anything else 2; the listener later maps
                // these to different stats keys.
                if (currentModel.isInIntroduceStatus()) {
                    currentModel.cardType = 1
                } else {
                    currentModel.cardType = 2
                }
                // Results for another room, or models failing checkValidate, are ignored.
                if (state.liveBean?.roomId == state.action.goodsPopModel?.roomId &&
                    LiveGoodsPopModel.checkValidate(currentModel)) {
                    // A model for the shop already on screen is not queued again; a different shop
                    // is queued and handGoodsPop tries to show it.
                    if (view.currentModel?.shop_id != currentModel.shop_id) {
                        mQueue.offer(currentModel)
                        handGoodsPop()
                    }
                }
            }
            return
        } else if (state.action is AuctionIsShow) {
            isAuctioning = state.action.isShow
        } else if (state.action is IntroductionDisappear) {
            view.visibility = View.GONE
            view.release()
        } else if (state.action is IMAction.IMPushServer) {
            // Each entry must pass three filters in turn: type equal to the string "107"
            // (TextUtils.equals treats a null type as a mismatch), a data object with serviceType
            // 400, and non-null taskServiceInfo.
            for (serverBean in state.action.data) {
                if (serverBean == null || !TextUtils.equals(
                        107.toString(),
                        serverBean.type
                    )
                ) {
                    continue
                }
                if (serverBean.data == null || serverBean.data.serviceType != 400) {
                    continue
                }

                if (serverBean.data.taskServiceInfo == null) {
                    continue
                }

                // 讲品状态下不再接受goodsPop
                if (isAuctioning) {
                    // Unlike the filters above and below, these two exits use return, so they drop
                    // every remaining entry in the batch.
                    return
                }
                // 主动拉取消息时返回
                if (state.action.actionType is IMAction.FetchFirstMessage) {
                    return
                }
                // 判断是否有商品信息，有再弹窗
                if (TextUtils.isEmpty(serverBean.data.taskServiceInfo)) {
                    continue
                }
                // Checked per entry, so a room that stops being valid mid-batch skips the
                // remaining entries.
                val isValid = checkGoodsPopValid(store?.state?.liveBean)
                if (isValid) {
                    try {
                        // A malformed JSON string or a parse failure lands in the catch below,
                        // which only prints in debug builds, and the loop moves on to the next
                        // entry.
                        val taskServiceInfoAll =
                            JSONObject(serverBean.data.taskServiceInfo)
                        val bean =
                            LiveGoodsPopModel.parseFromImToModel(taskServiceInfoAll)
                        // A cancel entry never queues a model; it hides and clears everything only
                        // when it names the shop now on screen.
                        if (bean.cancelIntroduce == 1) {
                            if (view.currentModel?.shop_id == bean.shop_id) {
                                view.visibility = View.GONE
                                view.removeAllMessage()
                                store?.dispatch(
                                    ShoppingMarkGoodsPopShow(
                                        false,
                                        view.isSmallCard,
                                        "shopping"
                                    )
                                )
                                view.mPopShowing = false
                                view.release()
                                clearData()
                            }
                            continue
                        }
                        // Pushed models are always shown as cardType 1, unlike history results,
                        // which depend on introduce status.
                        val isValid = LiveGoodsPopModel.checkValidate(bean)
                        if (isValid) {
                            if (view.currentModel?.shop_id != bean.shop_id) {
                                bean.cardType = 1
                                mQueue.offer(bean)
                                handGoodsPop()
                            }
                        }
                    } catch (e: Exception) {
                        if (LiveSdkRuntime.isDebug()) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else if (state.action is OnVisible) {
            // Only a hide event clears the pop; a show event leaves it untouched.
            if (!state.action.shown) {
                view.visibility = View.GONE
                view.release()
                clearData()
            }
        } else if (state.action is Detach) {
            // Unlike ResSuccess, Detach also resets the auction flag and the width.
            isAuctioning = false
            view.visibility = View.GONE
            view.release()
            clearData()
            canShowPop = true
            viewWidth = LiveUIUtils.dp2px(267f)
        } else if (state.action is ShowBackToLiveDone) {
            // The flag is updated even when no pop is on screen; the view is only changed when one
            // is showing.
            canShowPop = !state.action.isShow
            if (!view.mPopShowing) {
                return
            }
            if (state.action.isShow) {
                // The pop is hidden and marked not shown, but the queue and the current model are
                // kept so it can come back.
                view.visibility = View.GONE
                view.removeAllMessage()
                store?.dispatch(
                    ShoppingMarkGoodsPopShow(
                        false,
                        view.isSmallCard,
                        "shopping"
                    )
                )
                return
            } else {
                view.visibility = View.VISIBLE
                // Restores the form that matches the current model: cardType 1 goes to the small
                // card, cardType 2 to the no-introduce card; other values only make it visible.
                if (view.currentModel != null && view.currentModel?.cardType == 1) {
                    view.switchToSmallCard()
                } else if (view.currentModel != null && view.currentModel?.cardType == 2) {
                    view.showNoIntroduceCard()
                }
            }
        } else if (state.action is Orientation) {
            // Only the HFull screen resets the container to 267dp here; viewWidth itself is left
            // unchanged.
            if (state.screen == Screen.HFull) {
                view.setLargeContainerWidth(LiveUIUtils.dp2px(267f))
            }
        } else if (state.action is ChatViewLayoutType) {
            // Example at density 3 on a 1080px-wide screen: layoutType 3 gives 1080 −
            // (30+30+30+237) = 753px and layoutType 4 gives 1080 − (90+300) = 690px; other types,
            // or the HFull screen, keep 267dp = 801px.
            viewWidth = LiveUIUtils.dp2px(267f)
            if (state.screen != Screen.HFull) {
                when (state.action.layoutType) {
                    3 -> {
                        viewWidth =
                            LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                10f
                            ) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(79f)
                    }
                    4 -> {
                        viewWidth =
                            LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(
                                10f
                            ) - LiveUIUtils.dp2px(10f) - LiveUIUtils.dp2px(100f)
                    }
                }
            }
            view.setLargeContainerWidth(viewWidth)
        } else if (state.action is LiveAuctionAction.LiveAuctionPopStatus
            && state.action.isShow
        ) {
            view.visibility = View.GONE
            view.release()
            clearData()
        }
    }

    /**
     * True only for a non-null bean whose sale service is open.
     */
    private fun checkGoodsPopRequest(data: LiveBean?): Boolean {
        return data != null && data.isSaleServiceOpen
    }

    /**
     * Example: a room with the pay service open that the user has not paid for gets false even
     * with sale open and live on; otherwise both sale open and in-live are required.
     */
    private fun checkGoodsPopValid(data: LiveBean?): Boolean {
        if (data == null) {
            return false
        }
        if (data.isPayServiceOpen && !data.isLivePaid) {
            return false
        }
        return data.isSaleServiceOpen && data.isInLive
    }

    private fun clearData() {
        // Dispatched on every call, even when the queue is already empty.
        store?.dispatch(GoodsAction.MarkGoodsPopShow(false))
        if (!mQueue.isEmpty()) {
            mQueue.clear()
        }
    }

    /**
     * While audio chat is active nothing is routed. A waiting paid chat leaves the queue and an
     * ongoing chat is stopped; a paid chat in neither state does nothing.
     */
    private fun goodsJump(floatingService: FloatingPlayService, cmd: String?) {
        val audioChatService: LiveAudioChatService? =
            manager.getService(LiveAudioChatService::class.java)
        if (audioChatService != null &&
            (audioChatService.isInAudioChat || audioChatService.isPayAudioChat)
        ) {
            if (audioChatService.isPayAudioChat && audioChatService.isWaitAudioChat) {
                store?.dispatch(LiveAudioChatQuitQueueByQuitRoom())
            } else if (audioChatService.isInAudioChat) {
                store?.dispatch(LiveAudioChatClickStopChat())
            }
        } else {
            // Routing happens only when no floating-window permission prompt is needed; a null cmd
            // is passed on as an empty string.
            if (!floatingService.needAlertFloatingPermission()) {
                routerImpl?.invoke(context, cmd ?: "")
            }
        }
    }

    /**
     * Callbacks from the view; start and end bracket one pop, and end and onShowed both feed the
     * next queued model.
     */
    private val onPopListener = object : ShoppingGoodsPopView.OnGoodsPopClickListener {

        override fun onClick(
            model: LiveGoodsPopModel?,
            isBtnClick: Boolean,
            isSmallCard: Boolean,
            count: Int
        ) {
            // Dispatched before the null checks, so even a null model or a missing floating
            // service still opens the goods list.
            store?.dispatch(
                PopSchemeAction.OpenLiveGoodsListScheme
            )
            val floatingService =
                manager.getService(FloatingPlayService::class.java)
            if (model == null || floatingService == null) {
                return
            }
            // Maps card type and size to a stats key: type 1 small is "dgood", type 1 large is
            // "callgood", type 2 is "goodcart"; any other type sends nothing.
            if (model.cardType == 1) {
                if (isSmallCard) {
                    store?.dispatch(
                        ClickGoodsPopNew(
                            "dgood", count, model
                        )
                    )
                } else {
                    store?.dispatch(
                        ClickGoodsPopNew(
                            "callgood", count, model
                        )
                    )
                }
            } else if (model.cardType == 2) {
                store?.dispatch(
                    ClickGoodsPopNew(
                        "goodcart", count, model
                    )
                )
            }
        }

        // Same key mapping as onClick, but no floating service is needed and a null model sends
        // nothing.
        override fun onShow(model: LiveGoodsPopModel?, isSmallCard: Boolean, count: Int) {
            model?.also {
                if (it.cardType == 1) {
                    if (isSmallCard) {
                        store?.dispatch(
                            ShowGoodsPopNew(
                                "dgood", count, model
                            )
                        )
                    } else {
                        store?.dispatch(
                            ShowGoodsPopNew(
                                "callgood", count, model
                            )
                        )
                    }
                } else if (it.cardType == 2) {
                    store?.dispatch(
                        ShowGoodsPopNew(
                            "goodcart", count, model
                        )
                    )
                }
            }
        }

        override fun onShowed() {
            // Pulls the next model only when one is waiting, so an empty queue leaves the current
            // card alone.
            if (mQueue.isEmpty()) {
                return
            }
            handGoodsPop()
        }

        override fun end(model: LiveGoodsPopModel?) {
            // Tries the next model first, then restores the panels that start hid.
            handGoodsPop()
            store?.dispatch(
                LiveAction.PanelVisibleAction.Show(true)
            )
        }

        override fun start() {
            store?.dispatch(
                LiveAction.PanelVisibleAction.Show(false)
            )
        }
    }


    /**
     * With a pop already on screen it only asks the view to hide; the waiting model is polled on a
     * later call, such as end or onShowed.
     */
    private fun handGoodsPop() {
        if (mQueue.isEmpty()) {
            return
        }
        if (view.mPopShowing) {
            view.hideGoodsComponent()
            return
        }
        // poll removes the head, so each model is handed out once; the ?. guards against a queue
        // emptied between the check and the poll.
        val model = mQueue.poll()
        model?.also {
            view.visibility = View.VISIBLE
            if (canShowPop) {
                view.setLargeContainerWidth(viewWidth)
                view.show(it)
            }
        }
    }

    /**
     * Builds a JSON string of room, user, device and app fields; a non-numeric room id or uid
     * becomes 0, and a missing app info service gives an empty version.
     */
    private fun parseShoppingExt(liveBean: LiveBean): String {
        val shoppingExt = JSONObject()
        shoppingExt.put("room_id", liveBean.roomId.toLongOrNull() ?: 0L)
        shoppingExt.put("uid", liveBean.loginUserInfo?.uid?.toLongOrNull() ?: 0L)
        shoppingExt.put("name", liveBean.loginUserInfo?.nickname)
        shoppingExt.put("action_type", 1)
        shoppingExt.put("device_id", CuidUtils.getCuid())
        shoppingExt.put("device_type", 1)
        val appInfoService =
            ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)
        shoppingExt.put("app_version", appInfoService?.versionCode ?: "")
        shoppingExt.put("ext_param", "")
        // Seconds since the epoch, not milliseconds.
        shoppingExt.put("timestamp", System.currentTimeMillis() / 1000)
        return shoppingExt.toString()
    }
}
