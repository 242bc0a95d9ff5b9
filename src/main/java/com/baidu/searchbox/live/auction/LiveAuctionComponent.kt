/*
 * Shows and drives the live-room auction pop by reacting to the actions that come through a shared
 * `Store<LiveState>`. `onCreate` takes the store and subscribes, and `subscribe` then runs for
 * every state. Each time it first lets the pop view render the state, then branches on the action
 * that produced it. IM pushes with service types 704 and 705 turn into pop models and are shown
 * through the `handAuctionPop` and `handImPop` helpers. Taps in the view come back through
 * `mCallBack` and are turned into store dispatches, such as auction visibility, login, routing,
 * reporting and price or pay-scheme requests.
 */
package com.baidu.searchbox.live.auction

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.auction.data.LiveAuctionParams
import com.baidu.searchbox.live.auction.model.LiveAuctionModel
import com.baidu.searchbox.live.auction.model.LiveFlashGoodsPopModel
import com.baidu.searchbox.live.auction.view.LiveAuctionPopView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import org.json.JSONObject

class LiveAuctionComponent : UiComponent(), Subscription<LiveState> {


    /**
     * Assigned in `onCreate`; until then every dispatch in this class is a no-op because of the
     * safe calls.
     */
    var store: Store<LiveState>? = null
    /**
     * True while a shopping introduction pop is shown; only `ShoppingMarkGoodsPopShow` actions
     * whose source is "shopping" change it.
     */
    var isIntroductioning: Boolean = false
    var isReplaying: Boolean = false

    /**
     * Built on first access, by which time `mCallBack` is already initialized, so the view always
     * gets a non-null callback.
     */
    private val view: LiveAuctionPopView by lazy {
        LiveAuctionPopView(context).apply {
            callBack = mCallBack
        }
    }

    private fun checkGoodsPopValid(bean: LiveBean?): Boolean {
        if (bean == null) return false
        if (bean.isPayServiceOpen && !bean.isLivePaid) {
            return false
        }
        return if (!bean.isSaleServiceOpen || !bean.isInLive) {
            false
        } else true
    }

    private val mCallBack = object : LiveAuctionPopView.OnCallBack {
        override fun showToast() {
            ToastUtils.show(R.string.liveshow_over_current_price)
        }

        override fun startAuction(isSmallCard: Boolean) {
            store?.dispatch(LiveAction.GoodsCardSection.AuctionIsShow(true, isSmallCard))
        }

        override fun login() {
            store?.dispatch(object : LiveAction.Login {});
        }

        override fun goToScheme(cmd: String) {
            store?.dispatch(LiveAction.RouterAction(cmd))
        }

        override fun close() {
            store?.dispatch(LiveAction.GoodsCardSection
                .AuctionIsShow(false, false))
        }

        override fun reportAuction(type: String, value: String, goodsCard: String, screen: Int) {
            // Reporting is skipped entirely when the state has no `liveBean`, since the UBC action
            // needs it.
            val item = store?.state?.liveBean
            item?.let {
                store?.dispatch(
                    LiveUbcExtAction.LiveAuction(
                        type,
                        value,
                        goodsCard,
                        screen,
                        it
                    )
                )
            }
        }

        override fun requesePayScheme(goodId: String) {
            // Missing room id or intent ext become empty strings, so the request is still
            // dispatched.
            val auctionSchemeParams = LiveAuctionParams.AuctionSchemeParams(
                "auction",
                store?.state?.liveBean?.roomId ?: "",
                goodId, "auction",
                store?.state?.intent?.model?.ext?.toString() ?: ""
            )
            store?.dispatch(LiveAction.RequestAction(auctionSchemeParams))
        }

        override fun increasePrice(price: Double, currentModel: LiveAuctionModel) {
            requestFlashGoods(price, currentModel)
        }
    }

    /**
     * The price is sent in hundredths as a truncated Long, e.g. 12.5 becomes 1250, together with
     * the viewer's nickname and avatar, or "" when absent.
     */
    private fun requestFlashGoods(price : Double, currentModel: LiveAuctionModel) {
        store?.let {
            val auctionParams = LiveAuctionParams.AuctionIncreasePriceParams(
                "auction",
                it.state?.liveBean?.roomId ?: "",
                currentModel.goodId,
                (price * 100).toLong(),
                it.state?.liveBean?.loginUserInfo?.nickname ?: "",
                it.state?.liveBean?.loginUserInfo?.portraitInfo?.image33 ?: ""
            )
            it.dispatch(LiveAction.RequestAction(auctionParams))
        }
    }

    private fun deleteSign(price: String?): String? {
        if (TextUtils.isEmpty(price)) {
            return price
        }
        return price!!.substring(1, price.length)
    }

    override fun getViewId(): Int {
        return R.id.liveshow_auction_pop
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        // Pairs with `unsubscribe` in `onDestroy`; without it the store would keep calling into a
        // destroyed component.
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {

        val action = state.action

        // Rendering happens for every state, before and regardless of which action branch runs
        // below.
        view.render(state)
        if (action is LiveAction.IMAction.IMPushServer) {
            val pushServer = action as LiveAction.IMAction.IMPushServer
            for (data in pushServer.data) {
                val item = state.liveBean
                // Parsed as `(item != null && item.isPlaybackStatus) || isReplaying`; `break` here
                // drops the rest of the push batch, not just this message.
                if (item != null && item.isPlaybackStatus || isReplaying) {
                    break
                }

                if (data.data == null) {
                    break
                }

                // Messages fetched as the first-message batch are ignored, so they never open a
                // pop.
                if (pushServer.actionType is LiveAction.IMAction.FetchFirstMessage) {
                    break
                }

                if (TextUtils.isEmpty(data.data?.serviceInfo)) {
                    break
                }
                // only auction service messages are handled here
                if (data.data?.serviceType != 704 && data.data?.serviceType != 705) {
                    continue
                }
                // An open shopping introduction is closed before an auction pop can appear; the
                // hide is sent with source "auction", so it does not reset `isIntroductioning` in
                // the branch below.
                if (isIntroductioning) {
                    store?.dispatch(LiveAuctionAction.IntroductionDisappear(true))
                    store?.dispatch(LiveAction.ShoppingGoodsAction
                            .ShoppingMarkGoodsPopShow(false, false, "auction"))
                }
                val result: JSONObject
                // `JSONObject` throws `JSONException` on a malformed `serviceInfo`, and nothing
                // here catches it.
                result = JSONObject(data.data!!.serviceInfo)
                if (data.data!!.serviceType == 704) {
                    val model = LiveAuctionModel.parseToModel(result)
                    // A cancelled auction stops the whole batch, while a missing current price
                    // only skips this message.
                    if (model.isCancel) {
                        break
                    }
                    if (model.currentPrice == null) {
                        continue
                    }
                    // The raw JSON is handed to the view before `show`, so the pop can read it
                    // while displaying.
                    view.jsonObject = result
                    handAuctionPop(model)
                } else if (data.data!!.serviceType == 705) {
                    // `toModel` may return null, in which case the message is silently dropped.
                    val model = LiveAuctionModel.toModel(result)
                    model?.let {
                        handImPop(it)
                    }
                }
            }
        } else if (action is LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow) {
            action.let {
                if (it.source == "shopping") {
                    isIntroductioning = it.isShow
                }
            }

        } else if (action is LiveAuctionAction.LiveAuctionPopView) {
            if (view.isShow) {
                view.hide()
                store?.dispatch(LiveAction.GoodsCardSection.AuctionIsShow(false, false))
            }
        } else if (action is LiveAuctionAction.LiveAuctionResultSuccess) {
            this.handAuctionPop(action.auctionModel)
        } else if (action is LiveAuctionAction.LiveAuctionSchemeSuccess) {
            // `size` stays -1 when the list is null, so only a non-empty list routes, and only to
            // the first item's `cmd` ("" when that is null).
            var size = -1
            if (action.modelLive?.shoppingItemList != null) {
                size = action.modelLive?.shoppingItemList?.size!!
            }
            if (size > 0) {
                val cmd = action.modelLive?.shoppingItemList?.get(0)?.cmd
                store?.dispatch(LiveAction.RouterAction(cmd ?: ""))
            }
        } else if (action is LiveAuctionAction.ShowAuctionLargePop){
            // An already visible pop is never replaced by a large-pop request.
            if (view.isShow || action.item == null) {
                return
            }
            action.item?.let {
                handAuctionPop(LiveAuctionModel().apply {
                    title = it.title
                    image = it.image
                    price = it.startPrice?.toDoubleOrNull()
                    currentPrice = it.price
                    duration = it.remainTime.toInt()
                    plusPrice = it.plusPrice?.toIntOrNull()
                    status = it.auctionStatus
                    goodId = it.shopId ?: ""
                })
            }
        } else if (action is LiveAuctionAction.LiveAuctionOutSuccess){
            ToastUtils.show(action.modelLive.errmsg)
        } else if (action is LiveAuctionAction.LiveAuctionOutError){
            ToastUtils.show(R.string.liveshow_auction_out_fail)
        } else if (action is LiveAuctionAction.LiveAuctionSchemeError){
            ToastUtils.show(R.string.liveshow_auction_pay_fail)
        } else if (action is LiveAction.LiveAskAnswerPageAction.QuestionReplayClick ||
                action is LiveAction.GoodsCardSection.ClickReplay) {
            // While set, IM auction pushes are ignored until a back to live (from the goods or the
            // Q&A page), attach, detach or live close clears it.
            isReplaying = true
            if (view.isShow) {
                view.hide()
            }
        } else if (action is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick ||
                action is LiveAction.GoodsCardSection.BackToLive) {
            isReplaying = false
        } else if (action is LiveAction.PanelVisibleAction.OnVisible) {
            // Hiding the panel also destroys the view; only a later `handAuctionPop` sets it back
            // to VISIBLE.
            if (!action.shown) {
                view.visibility = View.GONE
                view.destroy()
            }
        } else if (action is LiveAction.IMAction.IMPushLiveClose ||
            (action is LiveAction.CoreAction.Attach) || (action is LiveAction.CoreAction.Detach)) {
            // Attach, detach and live close reset both flags, so a new room starts accepting
            // pushes with no introduction assumed.
            isReplaying = false
            isIntroductioning = false
            view.destroy()
        }
    }

    /**
     * Handles auction-end pushes: the paid price is copied into the display fields, and only the
     * two known end statuses change the view.
     */
    private fun handImPop(model : LiveAuctionModel) {
        model.currentPrice = model.payPrice.toString()
        // On a highest-bid end, the current user sees `outAlready` only when their uid matches the
        // model's `userId`; logged-out users and others get `notAlready`, and nothing happens if
        // `loginUserInfo` is null.
        if (model.endStatus == LiveAuctionParams.AUCTION_END_STATUS_HIGH) {
            model.price = model.payPrice.toString().toDouble()
            if (!AccountManager.isLogin()) {
                view.notAlready(model)
                return
            }
            store?.state?.liveBean?.loginUserInfo?.let {
                if (model.userId == it.uid) {
                    view.outAlready(model)
                } else {
                    view.notAlready(model)
                }
            }
        } else if (model.endStatus == LiveAuctionParams.AUCTION_END_STATUS_TIME_OVER) {
            if (!AccountManager.isLogin()) {
                view.hide()
                return
            }
            store?.state?.liveBean?.loginUserInfo?.let {
                if (model.userId == it.uid) {
                    view.goToBuy(model)
                } else {
                    view.hide()
                    return
                }
            }
        }
    }

    /**
     * A null model leaves the view untouched; otherwise the view is made visible before `show` so
     * a previously GONE pop reappears.
     */
    private fun handAuctionPop(model : LiveAuctionModel?) {
        model?.let {
            view.visibility = View.VISIBLE
            view.show(it)
            return
        }
    }

    /**
     * Converts a flash-goods pop model into a `LiveAuctionModel`, keeping its raw JSON on the view
     * for later use.
     */
    private fun handAuctionPop(model : LiveFlashGoodsPopModel) {
        view.jsonObject = model.mDataJson
        LiveAuctionModel().let {
            it.title = model.name
            it.image = model.picPath
            it.price = model.price
            it.plusPrice = model.plusPrice
            it.status = model.status
            it.currentPrice = model.curPrice
            it.duration = model.duration
            it.goodId = model.id ?: ""
            // map the flash goods status to the pop status; other statuses show nothing
            if (it.status == 5) {
                it.status = LiveAuctionParams.AUCTION_START
            } else if (it.status == 4 || it.status == 6) {
                it.status = LiveAuctionParams.AUCTION_STOP
            } else {
                return
            }
            handAuctionPop(it)
        }
    }
}
