/*
 * A live-room UI component that shows and hides a list of Q&A cards in response to store actions
 * and to taps inside the card container. subscribe receives each LiveState and skips it when the
 * room is known not to be live. It keeps cardList in step with UpdateCardList, InsertCard and
 * UpdateCardReplay, so that ShowCardList can later render the list. Showing the list dispatches
 * actions that hide the IM area, shopping tip, pendant and payment tip, and hideCard dispatches
 * the matching show actions. The isReplaying flag is set by tapping a playable card and cleared on
 * Attach or BackToLive; while set, it narrows the list that is shown.
 */
package com.baidu.searchbox.live.consult.component

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.live.chat.LiveChatServiceAction
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.component.view.ConsultQaCardListContainer
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.DpValue

class ConsultQaCardListLivingComponent : UiComponent(), Subscription<LiveState> {
    private var unSubscribe: Unsubscribe? = null
    /**
     * The last card tapped, or the status "1" card found by ShowCardList; it is passed to
     * ShowCardEntrance and to the UBC show and click actions.
     */
    private var card: LiveQaCardInfoBean? = null
    /**
     * Becomes true on the first tap of a playable non-theme card; it gates the one-time toast and
     * ConsultReturn log, and switches showCardList to its filtered list.
     */
    private var isReplaying = false
    /**
     * The component's own copy of the cards: UpdateCardList replaces it, InsertCard prepends to
     * it, and status and isPlaying are changed on its items in place.
     */
    private val cardList = mutableListOf<LiveQaCardInfoBean>()
    /**
     * Assigned in onCreate; every dispatch uses ?., so calls made before that do nothing.
     */
    var store: Store<LiveState>? = null
    companion object {
        const val MSG_HIDE_PANEL = 1
        const val DELAY_HIDE = 6000L
        const val ANIMATION_WITH_DURATION = 300L
    }
    /**
     * Runs on the main looper so hideCard touches views on the UI thread; MSG_HIDE_PANEL calls
     * hideCard with its default, so the card entrance is shown again.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_PANEL -> hideCard()
            }
        }
    }

    /**
     * Lazily built on first use, by createView or by any subscribe branch that touches it, and
     * starts GONE until a show path makes it visible.
     */
    private val cardListContainer: ConsultQaCardListContainer by lazy {
        val container = ConsultQaCardListContainer(context)
        container.setEventListener(object : ConsultQaCardListContainer.EventListener {
            override fun onGoDetailClick(cardInfo: LiveQaCardInfoBean?) {
                cardInfo?.apply {
                    jumpUrl?.apply {
                        // Opens the web page only when both the card and its jumpUrl are non-null;
                        // the UBC click event below is sent even when cardInfo is null.
                        store?.dispatch(LiveAction.CommonWebAction("", 3, this, true))
                    }
                }
                store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(1, "answer", cardInfo))
            }


            override fun onHideArrowClick() {
                hideCard()
                store?.dispatch(LiveUbcExtAction.ConsultCardFold("click"))
            }

            // A theme card outside HFull acts as a title click. Any other card whose status is not
            // "1" switches the player to its playback url (an empty string when playerUrl is
            // null), shows back-to-live and hides the bottom bar.
            override fun onQaCardItemClick(cardInfo: LiveQaCardInfoBean?) {
                cardInfo?.let {
                    if (it.isThemeCard) {
                        if (store?.state?.screen != Screen.HFull) {
                            // 非横屏全屏时点击话题卡片，按点击标题处理
                            store?.dispatch(LiveAction.TopbarLiveInfoAction.TitleClicked(true))
                        }
                    } else {
                        if (it.status != "1") {
                            //这里认为是可点状态
                            store?.dispatch(LiveAction.PrePlayerAction.ChangePlayBackUrl(it.playerUrl ?: ""))
                            store?.dispatch(LiveAction.BackToLive.SHOW)
                            store?.dispatch(ConsultQaCardAction.HideConsultBottomBar)
                            // Only the first playable tap while not replaying shows the toast and
                            // logs ConsultReturn; later taps skip both until Attach or BackToLive
                            // clears the flag.
                            if (!isReplaying) {
                                val service = ServiceManager.getService(ToastService.SERVICE_REFERENCE)
                                service?.showNormal(container.context, "您正在观看讲解回放画面")
                                isReplaying = true
                                store?.dispatch(LiveUbcExtAction.ConsultReturn("show"))
                            }
                            // 增加观看数
                            it.id?.let { askId ->
                                store?.let { curStore ->
                                    val params = LiveAskAnswerParams.AddAnswerViewNumParams(
                                            askId, curStore.state?.id
                                    )
                                    curStore.dispatch(LiveAction.RequestAction(params))
                                }
                            }
                            // 移除正在/即将回答
                            container.removeThemeOrAnswering()
                        }
                    }
                }
                // Recorded for every tap, including theme cards, status "1" cards and null, so the
                // next entrance shows whatever was tapped last.
                card = cardInfo
                mHandler.removeMessages(MSG_HIDE_PANEL)
            }

            // A touch-down cancels any pending hide message, so the panel stays open while the
            // user interacts with it.
            override fun onTouch(event: MotionEvent?) {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    mHandler.removeMessages(MSG_HIDE_PANEL)
                }
            }
        })
        container.visibility = View.GONE
        return@lazy container
    }

    override fun getViewId(): Int {
        return R.id.liveshow_consult_qa_card_list
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore()
        unSubscribe = manager.getStore<LiveState>()?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * With isFromBackToLive true, only the entrance step is skipped; the IM area, shopping tip,
     * pendant and payment tip are restored in both cases, and a QA_video click is logged.
     */
    private fun hideCard(isFromBackToLive: Boolean = false) {
        if (!isFromBackToLive) {
            // 回直播没必要显示
            store?.dispatch(ConsultQaCardAction.ShowCardEntrance(card))
        }
        store?.dispatch(LiveAction.IMAction.ShowIMArea)
        store?.dispatch(LiveAction.ShoppingTipAction.ShowShoppingTip)
        store?.dispatch(LiveAction.PendantAction.ShowPendant)
        store?.dispatch(LiveAction.PaymentTipAction.ShowPaymentTip)
        cardListContainer.visibility = View.GONE
        store?.dispatch(
                LiveUbcExtAction.ClickAskAnswerSection(
                        status = 1, value = "QA_video", cardInfoBean = card
                )
        )
    }

    /**
     * Works like showCardList but always renders the given list unfiltered and, in HFull, also
     * asks for a delayed immersive switch; the card parameter shadows the field, so the UBC event
     * uses this.card.
     */
    private fun showCard(list: MutableList<LiveQaCardInfoBean>, card: LiveQaCardInfoBean, animation: Boolean = false) {
        cardListContainer.showCardList(list, store?.state?.screen == Screen.HFull)
        store?.dispatch(ConsultQaCardAction.HideCardEntrance)
        store?.dispatch(LiveAction.ShowCardEntranceDone(
                isShow = false
        ))
        store?.dispatch(LiveAction.IMAction.HideIMArea)
        store?.dispatch(LiveAction.ShoppingTipAction.HideShoppingTip)
        store?.dispatch(LiveAction.PendantAction.HidePendant)
        store?.dispatch(LiveAction.PaymentTipAction.HidePaymentTip)
        store?.dispatch(
                LiveUbcExtAction.ShowAskAnswerSection(
                        status = 1, value = "QA_video", cardInfoBean = this.card
                )
        )
        cardListContainer.visibility = View.VISIBLE
        if (store?.state?.screen == Screen.HFull) {
            // 横屏全屏时延迟切换沉浸模式
            store?.dispatch(LiveAction.LayoutAction.DelayImmersiveModeSwitch)
        }
    }

    /**
     * While replaying, the argument is ignored and cardList is filtered to non-theme cards without
     * status "1". For example, [theme, A("1"), B("2")] becomes [B], so the prepended theme card is
     * dropped.
     */
    private fun showCardList(list: MutableList<LiveQaCardInfoBean>) {
        if (isReplaying) {
            cardListContainer.showCardList(
                    cardList.filter { !it.isThemeCard }
                            .filter { it.status != "1" }
                            .toMutableList(), store?.state?.screen == Screen.HFull
            )
        } else {
            cardListContainer.showCardList(list, store?.state?.screen == Screen.HFull)
        }
        cardListContainer.visibility = View.VISIBLE
        store?.dispatch(ConsultQaCardAction.HideCardEntrance)
        store?.dispatch(LiveAction.ShowCardEntranceDone(
                isShow = false
        ))
        store?.dispatch(LiveAction.IMAction.HideIMArea)
        store?.dispatch(LiveAction.ShoppingTipAction.HideShoppingTip)
        store?.dispatch(LiveAction.PendantAction.HidePendant)
        store?.dispatch(LiveAction.PaymentTipAction.HidePaymentTip)
        store?.dispatch(
                LiveUbcExtAction.ShowAskAnswerSection(
                        status = 1, value = "QA_video", cardInfoBean = card
                )
        )
    }

    /**
     * Only a non-null liveBean that is not live stops processing; a null liveBean still falls
     * through to the action handling.
     */
    override fun subscribe(state: LiveState) {
        val liveBean = state.liveBean
        if (liveBean != null && !liveBean.isInLive) {
            // 不在直播中时不处理
            return
        }
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                cardListContainer.setReplaying(false)
            }
            is ConsultQaCardAction.UpdateCardList -> {
                action.cardList?.apply {
                    // A null cardList in the action leaves the current list unchanged.
                    cardList.clear()
                    cardList.addAll(this)
                }
            }
            is ConsultQaCardAction.InsertCard -> {
                action.card?.let {
                    // Inserted at index 0 so the newest card comes first, matching insertCardFront
                    // in the container.
                    cardList.add(0, it)
                    cardListContainer.insertCardFront(it)
                }
            }
            is ConsultQaCardAction.UpdateCardReplay -> {
                // Every card sharing the askId is set to status "2", including duplicates; the
                // container is then updated with the incoming card object.
                action.card?.let { curCard ->
                    cardList.forEach {
                        if (it.askId == curCard.askId) {
                            it.status = "2"
                        }
                    }
                    cardListContainer.updateCardToReplay(curCard)
                }
            }
            is ConsultQaCardAction.ShowCardList -> {
                // Later matches overwrite card, so with several status "1" cards the last one in
                // the list is recorded.
                var hasIntervening = false
                cardList.forEach {
                    if ("1" == it.status) {
                        // 记录状态为 "1" 的卡片
                        card = it
                        hasIntervening = true
                    }
                }
                // 没有这类卡片时在最前面加一张话题卡片
                if (!hasIntervening) {
                    // For example, cardList [B("2"), C("0")] has no "1" card, so [theme, B, C] is
                    // passed on; the theme card takes the room title and the askId "2147483647".
                    val list = mutableListOf<LiveQaCardInfoBean>()
                    val themeCardInfo = LiveQaCardInfoBean().apply {
                        this.content = state.liveBean?.liveRoomDetailInfo?.title
                        this.askId = Int.MAX_VALUE.toString()
                        this.isThemeCard = true
                    }
                    list.add(themeCardInfo)
                    list.addAll(cardList)
                    showCardList(list)
                } else {
                    showCardList(cardList)
                }
            }
            is ConsultQaCardAction.HideCardList -> {
                hideCard()
            }
            is ConsultQaCardAction.ReturnHideCardList -> {
                hideCard(true)
            }
            is LiveAction.Orientation -> {
                // The container is hidden and the entrance re-shown. Landscape gets the card
                // background, a hidden fold view and 10dp padding on the top, right and bottom;
                // portrait gets zero padding and no background.
                cardListContainer.visibility = View.GONE
                cardListContainer.setCardBgVisibility(if (action.ori == ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE)
                cardListContainer.setFoldViewVisibility(if (action.ori == ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE)
                store?.dispatch(ConsultQaCardAction.ShowCardEntrance(card))
                if (action.ori == ORIENTATION_LANDSCAPE) {
                    cardListContainer.setCardBgVisibility(View.VISIBLE)
                    cardListContainer.setPadding(0, DpValue.DP_10, DpValue.DP_10, DpValue.DP_10)
                } else {
                    cardListContainer.setPadding(0, 0, 0, 0)
                    cardListContainer.setCardBgVisibility(View.GONE)
                }
            }
            is LiveAction.CoreAction.Attach -> {
                // Resetting here means the next playable tap shows the replay toast again.
                isReplaying = false
            }
            is LiveAction.CoreAction.Detach -> {
                // Detach goes through hideCard(false), so the overlays and card entrance are
                // restored.
                hideCard()
            }
            is LiveAction.PrePlayerAction.BackToLive -> {
                // The flag is cleared and the container refreshed with no card; then isPlaying is
                // set to false on every stored card.
                isReplaying = false
                // 回到直播时刷新卡片并清除播放中状态
                cardListContainer.updateCardToReplay()
                val size = cardList.size
                for (i in 0 until size) {
                    val item = cardList[i]
                    if (item.isPlaying) {
                        item.isPlaying = false
                    }
                }
            }
            is LiveAction.PopupWindowViewAction.SingleTapAction -> {
                // This hides the container directly rather than through hideCard, so the IM area,
                // tips and pendant are not re-shown here.
                cardListContainer.visibility = View.GONE
                store?.dispatch(ConsultQaCardAction.ShowCardEntrance(card))
            }
            is LiveChatServiceAction.ReplyAcceptClick -> {
                // Accepting a reply restores the bottom bar, returns to live, hides the card list
                // and hides the back-to-live control, in that order.
                store?.dispatch(ConsultQaCardAction.ShowConsultBottomBar)
                store?.dispatch(LiveAction.PrePlayerAction.BackToLive)
                store?.dispatch(ConsultQaCardAction.HideCardList)
                store?.dispatch(LiveAction.BackToLive.HIDE)
            }
        }
    }

    /**
     * Returning the lazy container forces it to be created.
     */
    override fun createView(): View {
        return cardListContainer
    }
}
