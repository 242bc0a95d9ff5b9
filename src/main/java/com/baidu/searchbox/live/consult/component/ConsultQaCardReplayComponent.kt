/*
 * Shows and hides a list of Q&A cards while a replay video plays, driven by actions arriving
 * through a LiveState store subscription. When the replay loads with the answer section open, it
 * picks a starting card and shows the list. At the same time it hides the card entrance, IM area,
 * shopping tip, pendant and payment tip, and schedules an automatic hide on a main-looper handler.
 * hideCard reverses those dispatches. The selected card in cardInfoBean is shared state: item
 * clicks, the scheme lookup, end-of-playback auto-advance and Detach all write it, and it travels
 * with every ShowCardEntrance dispatch.
 */
package com.baidu.searchbox.live.consult.component

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction.HideCardEntrance
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction.ShowCardEntrance
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction.UpdateCardList
import com.baidu.searchbox.live.consult.component.view.ConsultQaCardListContainer
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveAction.AskAnswerSection
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.DpValue

class ConsultQaCardReplayComponent: UiComponent(), Subscription<LiveState> {
    /**
     * Card currently selected for playback; its value goes into ShowCardEntrance and the UBC
     * events, so clearing it on Detach also clears what the entrance receives.
     */
    var cardInfoBean: LiveQaCardInfoBean? = null
    var store: Store<LiveState>? = null
    private var unSubscribe: Unsubscribe? = null

    /**
     * Holds the cards from the last successful load or UpdateCardList action; ShowCardList reopens
     * the container with this list.
     */
    var cardList: List<LiveQaCardInfoBean>? = null
    private var player: LivePlayer? = null

    /**
     * The container is built on first access from createView or subscribe and starts GONE, so
     * nothing is visible until showCardList runs.
     */
    private val cardListContainer: ConsultQaCardListContainer by lazy {
        ConsultQaCardListContainer(context).apply {
            setEventListener(object : ConsultQaCardListContainer.EventListener {
                override fun onGoDetailClick(cardInfo: LiveQaCardInfoBean?) {
                    cardInfo?.let {
                        it.jumpUrl?.let { jumpUrl ->
                            store?.dispatch(LiveAction.CommonWebAction("", 3, jumpUrl, true))
                        }
                    }
                    // The click event is dispatched even when cardInfo is null or has no jumpUrl,
                    // in which case no web page opens.
                    store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(1, "answer", cardInfo))
                }

                override fun onHideArrowClick() {
                    hideCard()
                    store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(1, "QA_video", cardInfoBean))
                }

                override fun onQaCardItemClick(cardInfo: LiveQaCardInfoBean?) {
                    cardInfo?.let {
                        // A card without a playerUrl switches playback to an empty string.
                        store?.dispatch(LiveAction.PrePlayerAction.ChangePlayUrl(it.playerUrl ?: ""))
                    }
                    cardInfoBean = cardInfo
                    // Picking a card cancels the pending auto-hide, so the list stays open until
                    // it is hidden another way.
                    mHandler.removeMessages(MSG_HIDE_PANEL)
                }

                override fun onTouch(event: MotionEvent?) {
                    // Only ACTION_DOWN cancels the timer; after any touch the list no longer
                    // closes by itself.
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        mHandler.removeMessages(MSG_HIDE_PANEL)
                    }
                }
            })
            visibility = View.GONE
        }
    }

    companion object {
        /**
         * Milliseconds before the list hides itself after a load, used with MSG_HIDE_PANEL.
         */
        const val DELAY_HIDE = 6000L
        const val ANIMATION_WITH_DURATION = 300L
        const val MSG_HIDE_PANEL = 0x001
    }

    // Hides the card list when the delayed hide message arrives
    private val mHandler: Handler = object: Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_PANEL -> {
                    hideCard()
                }
            }
        }
    }

    /**
     * Mirror of showCardList: the entrance is shown again with the current card, and the IM,
     * shopping, pendant and payment overlays are restored before the container is hidden.
     */
    fun hideCard() {
        store?.dispatch(ShowCardEntrance(cardInfoBean))
        store?.dispatch(LiveAction.IMAction.ShowIMArea)
        store?.dispatch(LiveAction.ShoppingTipAction.ShowShoppingTip)
        store?.dispatch(LiveAction.PendantAction.ShowPendant)
        store?.dispatch(LiveAction.PaymentTipAction.ShowPaymentTip)
        cardListContainer.visibility = View.GONE
    }

    private fun showCardList(cardInfoList: List<LiveQaCardInfoBean>, bean: LiveQaCardInfoBean?, animation: Boolean = false) {
        val curScreen = store?.state?.screen
        // The second argument is true only when the store's screen is Screen.HFull.
        cardListContainer.showCardList(cardInfoList, curScreen == Screen.HFull)

        store?.dispatch(HideCardEntrance)
        store?.dispatch(LiveAction.ShowCardEntranceDone(false))

        store?.dispatch(LiveAction.IMAction.HideIMArea)
        store?.dispatch(LiveAction.ShoppingTipAction.HideShoppingTip)
        store?.dispatch(LiveAction.PendantAction.HidePendant)
        store?.dispatch(LiveAction.PaymentTipAction.HidePaymentTip)
        store?.dispatch(LiveUbcExtAction.ShowAskAnswerSection(1, "QA_video", cardInfoBean))

        cardListContainer.visibility = View.VISIBLE
    }

    public override fun getViewId(): Int {
        return R.id.liveshow_consult_qa_card_list
    }

    override fun createView(): View {
        return cardListContainer
    }

    override fun onCreate() {
        super.onCreate()
        // The store is cached for dispatching; the subscription keeps the returned Unsubscribe
        // separately.
        store = manager.getStore<LiveState>()
        unSubscribe = manager.getStore<LiveState>()?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(MSG_HIDE_PANEL)
        // The pending hide is removed first so hideCard cannot dispatch after the component is
        // gone.
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        // Every action is ignored unless the broadcast is a replay video, including Orientation,
        // Detach and SingleTap.
        if (state.liveBean?.status != LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
            return
        }
        if (action is LiveAction.CoreAction.ResSuccess) {
            if (state.liveBean?.isAnswerSectionOpen() == true) {
                cardListContainer.setReplaying(true)
                val liveBean = state.liveBean
                liveBean?.let {
                    if (liveBean.liveQaCardInfoBeans != null && liveBean.liveQaCardInfoBeans.size > 0){
                        // cardList must be set before findSchemeCard, because that method searches
                        // cardList.
                        cardList = liveBean.liveQaCardInfoBeans
                        // findSchemeCard writes cardInfoBean itself. When no card matches (or
                        // there is no askId), the first card is used. For example, with cards a,
                        // b, c and askId b, b is selected; with askId z, a is selected.
                        val bean = findSchemeCard(state)
                        if (bean == null) {
                            cardInfoBean = cardList?.get(0)
                        }
                        cardInfoBean?.isPlaying = true
                        store?.dispatch(UpdateCardList(liveBean.liveQaCardInfoBeans))
                        showCardList(cardList!!, cardInfoBean, false)
                        // Without a touch or item click within 6000 ms, the handler calls
                        // hideCard.
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, DELAY_HIDE)
                    }
                }
            } else {
                cardListContainer.visibility = View.GONE
            }

        }
        else if (action is UpdateCardList) {
            cardList = action.cardList
        }
        else if (action is ConsultQaCardAction.ShowCardList) {
            // Reopening through ShowCardList does not schedule an auto-hide.
            cardList?.let {
                showCardList(it, cardInfoBean, true)
            }
        }
        else if (action is LiveAction.Orientation) {
            // Any rotation closes the list and shows the entrance. In landscape the card
            // background is visible, the fold view is gone and the padding is 10 dp on top, right
            // and bottom. In portrait the background is gone and the padding is zero.
            cardListContainer.visibility = View.GONE
            cardListContainer.setCardBgVisibility(if (action.ori == Configuration.ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE)
            cardListContainer.setFoldViewVisibility(if (action.ori == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE)
            store?.dispatch(ShowCardEntrance(cardInfoBean))
            if (action.ori == Configuration.ORIENTATION_LANDSCAPE) {
                cardListContainer.setCardBgVisibility(View.VISIBLE)
                cardListContainer.setPadding(0, DpValue.DP_10, DpValue.DP_10, DpValue.DP_10)
            } else {
                cardListContainer.setPadding(0, 0, 0, 0)
                cardListContainer.setCardBgVisibility(View.GONE)
            }
        }
        else if (action is LiveAction.CoreAction.Detach) {
            cardListContainer.visibility = View.GONE
            cardInfoBean = null
        }
        else if (action is LiveAction.PlayerAction.OnEnd) {
            // Only a player that reports incomplete stops the advance; when player is still null,
            // null == false is false and the code proceeds.
            if (player?.isComplete() == false) {
                return
            }
            if (state.liveBean?.status != LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                return
            }
            if (state.liveBean?.isAnswerSectionOpen() != true) {
                return
            }
            val liveBean = state.liveBean
            liveBean?.let {
                if (liveBean.liveQaCardInfoBeans == null || liveBean.liveQaCardInfoBeans.size <= 0) {
                    return
                }

                // indexOf returns -1 when cardInfoBean is null or not in the list, so nextItem
                // becomes 0 and the first card is chosen. With three cards and the current one at
                // index 2, nextItem is 3 and nothing is selected, so there is no wraparound.
                val index = liveBean.liveQaCardInfoBeans.indexOf(cardInfoBean)
                val nextItem = index + 1

                if (nextItem < liveBean.liveQaCardInfoBeans.size) {
                    cardInfoBean = liveBean.liveQaCardInfoBeans[nextItem]
                    cardInfoBean?.let {
                        // Dispatching ClickSectionItem hands the next card to whatever handles
                        // section clicks, and the container highlights the same card.
                        store?.dispatch(AskAnswerSection.ClickSectionItem(it))
                    }
                    cardListContainer.selectCard(cardInfoBean)
                }
            }
        }
        else if (action is LiveAction.PlayerAction.Created) {
            val service: LivePlayerService? = manager.getService(LivePlayerService::class.java)
            // The player comes from LivePlayerService when it is created; the OnEnd branch reads
            // it.
            player = service?.player
        }
        else if (action is LiveAction.PopupWindowViewAction.SingleTapAction) {
            // Unlike hideCard, only ShowCardEntrance is dispatched here; the IM, shopping, pendant
            // and payment overlays are not shown again.
            cardListContainer.visibility = View.GONE
            store?.dispatch(ShowCardEntrance(cardInfoBean))
        }
    }

    // Picks the card whose id matches the ask id from the scheme, if the answer section is open
    fun findSchemeCard(state: LiveState): LiveQaCardInfoBean? {
        // The live bean's scheme model takes precedence over the intent's model.
        val args = if (state.liveBean?.schemeModel != null) state.liveBean?.schemeModel else state.intent?.model
        val liveBean = state.liveBean
        if (liveBean?.isAnswerSectionOpen() == true
            && !TextUtils.isEmpty(args?.askId)) {
            // cardInfoBean is overwritten even when nothing matches, so it becomes null in that
            // case; it is left untouched only when the section is closed or askId is empty.
            cardInfoBean = cardList?.asSequence()?.firstOrNull { it.id == args?.askId  }
            if (cardInfoBean != null) {
                return cardInfoBean
            }
        }
        return null
    }
}
