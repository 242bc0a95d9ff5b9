/*
 * Shows a question-and-answer card panel for replay videos, driven by state changes from a store.
 * When a replay finishes loading with its answer section open, it picks a selected card, shows the
 * panel, and queues a main-thread message that hides the panel six seconds later. Touches and item
 * clicks cancel that pending hide, and the hide arrow hides the panel at once. When playback ends
 * and the player reports completion, the selection moves to the next card. Every show and hide
 * path returns early in horizontal full screen, and each show or hide dispatches panel-state
 * actions back to the store.
 */
package com.baidu.searchbox.live.qacard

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
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.qacard.view.LivePlayBackQaCardContainer
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction

class LiveQACardComponent : UiComponent(), Subscription<LiveState> {

    /**
     * The container is built on first access and starts hidden, and its proxy sends user events
     * back into this component.
     */
    private val view by lazy {
        LivePlayBackQaCardContainer(context).apply {
            qaCardsHandler = object : LivePlayBackQaCardContainer.IQaCardsHandlerProxy {
                override fun onHideArrowClick() {
                    hideCard()
                    // The arrow hides the panel at once instead of waiting for the delayed
                    // message, then reports the click with the current selection.
                    store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(1, "QA_video", cardInfoBean))
                }

                override fun onTouch(event: MotionEvent?) {
                    // Only a finger-down cancels the pending auto-hide, after which the panel
                    // stays until the arrow is tapped.
                    if (event?.action == MotionEvent.ACTION_DOWN)
                        mHandler.removeMessages(MSG_HIDE_PANEL)
                }

                override fun onQaCardItemClick(position: Int, itemBean: LiveQaCardInfoBean?) {
                    if (itemBean != null) {
                        store?.dispatch(LiveAction.AskAnswerSection.ClickSectionItem(itemBean))
                    }
                    // The selection is replaced even when itemBean is null, though the click
                    // action is dispatched only for a non-null item.
                    cardInfoBean = itemBean
                    mHandler.removeMessages(MSG_HIDE_PANEL)
                }

                override fun onGoDetailClick(itemBean: LiveQaCardInfoBean?) {
                    // A web page opens only when the item has a jump url, but the analytics action
                    // below is dispatched either way.
                    itemBean?.jumpUrl?.let {
                        store?.dispatch(
                            LiveAction.CommonWebAction("", 3, it, true)
                        )
                    }

                    store?.dispatch(
                        LiveUbcExtAction.ClickAskAnswerSection(
                            1,
                            "answer",
                            itemBean
                        )
                    )
                }
            }
            visibility = View.GONE

        }
    }

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, and MSG_HIDE_PANEL is
     * the only message it acts on.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_HIDE_PANEL) {
                hideCard()
            }
        }
    }

    var store: Store<LiveState>? = null
    var cardInfoBean: LiveQaCardInfoBean? = null
    var cardInfoItemList: MutableList<LiveQaCardInfoBean>? = null

    private var unSubscribe: Unsubscribe? = null
    private var player: LivePlayer? = null


    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_playback_qa_list
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        // The returned handle is kept so onDestroy can end the subscription.
        unSubscribe = store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the queued hide stops hideCard from running against the view and store after
        // destruction.
        mHandler.removeMessages(MSG_HIDE_PANEL)
        unSubscribe?.unsubscribe()
    }

    /**
     * subscribe回调函数
     * 获取live业务数据的方法
     *
     * @param state 状态
     */
    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                if (state.liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                    if (state.liveBean?.isAnswerSectionOpen == true) {
                        state.liveBean?.liveQaCardInfoBeans?.let {
                            if (it.size > 0) {
                                // The scheme model on liveBean is preferred, and the intent's
                                // model is the fallback.
                                val schemeModel = if (state.liveBean?.schemeModel != null) {
                                    state.liveBean?.schemeModel
                                } else {
                                    state.intent?.model
                                }
                                if (state.liveBean?.isAnswerSectionOpen == true && !TextUtils.isEmpty(
                                        schemeModel?.askId
                                    )
                                ) {
                                    // If no card id equals askId the result is null, which clears
                                    // any earlier selection so the first card is chosen below.
                                    val selectCardInfo =
                                        it.firstOrNull { it.id?.equals(schemeModel?.askId) == true }
                                    cardInfoBean = selectCardInfo
                                    cardInfoBean?.let {
                                        store?.dispatch(
                                            LiveAction.AskAnswerSection.ClickSectionItem(
                                                it
                                            )
                                        )
                                    }
                                }
                                // With cards a, b and c and an askId matching b, b stays selected;
                                // with no match the first card a is used; with no askId an earlier
                                // selection is kept.
                                if (cardInfoBean == null)
                                    cardInfoBean = it.get(0)
                                cardInfoItemList = it
                                showContentWithAnimation(it, cardInfoBean)
                                // Each successful load queues a hide 6000 ms later.
                                mHandler.sendEmptyMessageDelayed(
                                    MSG_HIDE_PANEL,
                                    DELAY_HIDE
                                )
                            }
                        }
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
            is LiveAction.AskAnswerSection.ShowSectionPanel -> {
                // The last loaded list is shown again with animation, but not in horizontal full
                // screen or before any list exists.
                if (store?.state?.screen == Screen.HFull) return

                if (cardInfoItemList?.isNotEmpty() == true) {
                    showCard(cardInfoItemList!!, cardInfoBean, true)
                }
            }
            is LiveAction.CoreAction.Detach -> {
                view.visibility = View.GONE
                // The selection is cleared so the next load picks a card afresh.
                cardInfoBean = null
            }
            is LiveAction.PlayerAction.Created -> {
                // The player is cached so OnEnd can check whether playback truly completed.
                player = manager.getService(LivePlayerService::class.java)?.player
            }
            is LiveAction.PlayerAction.OnEnd -> {
                // OnEnd is ignored while a cached player reports it is not complete, and it goes
                // ahead when no player is cached.
                if (player != null && player?.isComplete == false) return
                if (state.liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO && state.liveBean?.isAnswerSectionOpen == true) {
                    state.liveBean?.liveQaCardInfoBeans?.let {
                        if (it.size > 0) {
                            // With cards a, b and c and b selected, the index is 1 and c becomes
                            // next; with c selected, 3 is not below 3 so nothing changes; a
                            // selection not in the list gives -1, so a is selected.
                            var nextCardIndex = it.indexOf(cardInfoBean)
                            nextCardIndex += 1
                            if (nextCardIndex < it.size) {
                                cardInfoBean = it.get(nextCardIndex)
                                cardInfoBean?.let {
                                    store?.dispatch(
                                        LiveAction.AskAnswerSection.ClickSectionItem(
                                            it
                                        )
                                    )
                                }
                                // Only the highlighted card changes, and the panel is not shown by
                                // this path.
                                view.handleQACardSelected(cardInfoBean)
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Reports the hide with the current selection, marks the panel as not shown and animates it
     * away, doing nothing in horizontal full screen.
     */
    private fun hideCard() {
        if (store?.state?.screen == Screen.HFull) {
            return
        }
        store?.dispatch(LiveAction.AskAnswerSection.HideSectionPanel(cardInfoBean))
        store?.dispatch(LiveAction.AskAnswerSection.ShowSectionPanelDone(false))
        view.hideWithAnimation()
    }

    /**
     * Binds the list and selection, marks the panel shown and logs the exposure with the
     * cardInfoBean field rather than the parameter, then animates in over 300 ms or becomes
     * visible at once.
     */
    private fun showCard(
        cardInfoList: MutableList<LiveQaCardInfoBean>,
        selectedCardInfo: LiveQaCardInfoBean?, animation: Boolean = false
    ) {
        if (store?.state?.screen == Screen.HFull) {
            return
        }
        view.bindDataList(cardInfoList,selectedCardInfo)
        store?.dispatch(LiveAction.AskAnswerSection.ShowSectionPanelDone(true))
        store?.dispatch(LiveUbcExtAction.ShowAskAnswerSection(1, "QA_video", cardInfoBean))
        if (animation) {
            view.showWithAnimation(ANIMATION_WITH_DURATION)
        } else {
            view.visibility = View.VISIBLE
        }
    }


    /**
     * ResSuccess calls this without an animation argument, so the default false makes the panel
     * appear without animating.
     */
    private fun showContentWithAnimation(
        cardInfoList: MutableList<LiveQaCardInfoBean>,
        selectedCardInfo: LiveQaCardInfoBean?,
        animation: Boolean = false
    ) {

        if (store?.state?.screen == Screen.HFull) {
            return
        }
        showCard(cardInfoList, selectedCardInfo, animation)
    }

    companion object {
        const val MSG_HIDE_PANEL = 1
        const val DELAY_HIDE = 6000L
        const val ANIMATION_WITH_DURATION = 300L
    }
}
