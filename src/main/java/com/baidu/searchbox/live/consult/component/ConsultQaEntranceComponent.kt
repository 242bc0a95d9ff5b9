/*
 * Drives one entrance view for consult live rooms from the LiveState store. onCreate subscribes,
 * and subscribe reacts to each dispatched action by changing a local card list and the current
 * answering card, then refreshing the view through updateEntrance. updateEntrance chooses the
 * title and status badge, falling back to entranceShowTheme, which shows the room title with no
 * badge. A click opens the card list or, failing that, dispatches a title click, and every click
 * also dispatches a tracking action. store stays null until onCreate, so dispatches made earlier
 * are skipped.
 */
package com.baidu.searchbox.live.consult.component

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.component.view.ConsultQaCardEntranceView
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction

/**
 * 问答入口
 */
class ConsultQaEntranceComponent : UiComponent(), Subscription<LiveState> {
    /**
     * 现在列表
     */
    private var mCardList: MutableList<LiveQaCardInfoBean> = mutableListOf()
    /**
     * 正在回答的案例
     */
    private var mAnsweringCard: LiveQaCardInfoBean? = null

    /**
     * Built on first access, which comes after construction (createView), so onClickListener below
     * is already set when it is read here.
     */
    private val mEntranceView: ConsultQaCardEntranceView by lazy {
        ConsultQaCardEntranceView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener: ConsultQaCardEntranceView.OnEntranceClickListener =
        object : ConsultQaCardEntranceView.OnEntranceClickListener {
            override fun onClick() {
                var audioChatService: LiveAudioChatService? = null
                run {
                    if (store?.state?.liveBean != null && store?.state?.liveBean!!.isConsultLive) {
                        audioChatService = manager.getService(LiveAudioChatService::class.java)
                        // The card list opens only when the list is non-empty and there is no
                        // active audio chat, meaning the service is absent or isInAudioChat is not
                        // true; for example, three cards with an audio chat running fall through
                        // to the title path below.
                        if (mCardList != null && mCardList.size > 0 && (audioChatService == null|| audioChatService?.isInAudioChat != true)) {
                            mEntranceView.visibility = View.GONE
                            store?.dispatch(ConsultQaCardAction.ShowCardList)
                            store?.dispatch(LiveUbcExtAction.ConsultIntroduceCard("click"))
                            val screen = store?.state?.screen
                            // In HFull the entrance is hidden here and an immersive switch is
                            // delayed; otherwise HideCardEntrance is dispatched, which subscribe
                            // handles by setting the view GONE again.
                            if (screen == Screen.HFull) {
                                store?.dispatch(LiveAction.LayoutAction.DelayImmersiveModeSwitch)
                            } else {
                                store?.dispatch(ConsultQaCardAction.HideCardEntrance)
                            }
                            // Leaves only the run block, so the tracking dispatch after it still
                            // runs.
                            return@run
                        }

                        // Reached when the card list did not open; outside HFull the click is
                        // forwarded as a title click.
                        val screen = store?.state?.screen
                        if (screen != Screen.HFull) {
                            store?.dispatch(LiveAction.TopbarLiveInfoAction.TitleClicked(true))
                            store?.dispatch(LiveUbcExtAction.ConsultThemeCard("click"))
                        }
                    }
                }
                // Runs on every click, including non-consult rooms, and mAnsweringCard may be null
                // here.
                store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(2, "QA_video", mAnsweringCard))
            }
        }

    var store: Store<LiveState>? = null

    override fun getViewId(): Int {
        return R.id.liveshow_consult_qa_entrance
    }

    override fun createView(): View {
        return mEntranceView
    }

    /**
     * 展示主题
     *
     */
    private fun entranceShowTheme() {
        // The arrow is hidden only in HFull with an empty list; otherwise it keeps whatever state
        // it had, which is VISIBLE when called from updateEntrance.
        if (store?.state?.screen == Screen.HFull) {
            if (mCardList.size == 0) {
                mEntranceView.setRightArrowVisibility(View.GONE)
            }
        }
        val title = store?.state?.liveBean?.liveRoomDetailInfo?.title ?: ""
        mEntranceView.setTitle(title)

        mEntranceView.showStatus(View.GONE)
        store?.dispatch(LiveUbcExtAction.ConsultThemeCard("show"))
    }

    /**
     * Takes the first card with status "1"; if none matches, mAnsweringCard keeps its old value
     * and the view is not refreshed.
     */
    private fun selectAnswering() {
        for (card in mCardList) {
            if (card.status == "1") {
                mAnsweringCard = card
                updateEntrance()
                return
            }
        }
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            // Shows the room title only when the room is live; mAnsweringCard and the card list
            // are left as they are.
            if (state.liveBean != null && state.liveBean!!.isInLive) {
                mEntranceView.visibility = View.VISIBLE

                val title = state.liveBean?.liveRoomDetailInfo?.title ?: ""
                mEntranceView.setTitle(title)
                mEntranceView.showStatus(View.GONE)

                store?.dispatch(LiveAction.ShowCardEntranceDone(true))
            } else {
                mEntranceView.visibility = View.GONE
            }

        } else if (action is ConsultQaCardAction.ShowCardEntrance) {
            mAnsweringCard = action.showCardInfoBean
            mEntranceView.visibility = View.VISIBLE
            updateEntrance()
            store?.dispatch(LiveAction.ShowCardEntranceDone(true))
        } else if (action is ConsultQaCardAction.HideCardEntrance) {
            mEntranceView.visibility = View.GONE
        } else if (action is ConsultQaCardAction.UpdateCardList) {
            // A null list keeps the old cards, but selectAnswering still runs.
            action.cardList?.let {
                mCardList.clear()
                mCardList.addAll(it)
            }
            selectAnswering()
        } else if (action is ConsultQaCardAction.InsertCard) {
            action.card?.let {
                // The new card goes to the front and becomes the answering card whatever its
                // status; updateEntrance then picks the style from that status.
                mCardList.add(0, it)
                mAnsweringCard = it
                updateEntrance()
            }
        } else if (action is ConsultQaCardAction.UpdateCardReplay) {
            action.card?.let {
                // Matched by askId; on -1 no card changes, yet mAnsweringCard is still cleared, so
                // updateEntrance falls back to the last card with status "1".
                val pos = findCardPos(it)
                if (pos in 0..(mCardList.size - 1)) {
                    mCardList.get(pos).status = "2"
                    mCardList.get(pos).isPlaying = false
                }
                mAnsweringCard = null
                updateEntrance()
            }
        } else if (action is ConsultQaCardAction.EntranceShowTheme) {
            entranceShowTheme()
        } else if (action is LiveAction.PrePlayerAction.BackToLive) {
            store?.dispatch(LiveAction.ShowCardEntranceDone(true))
            mEntranceView.visibility = View.VISIBLE
            // With an empty list the range 0..-1 is empty and the loop is skipped; when several
            // cards have status "1" the last one wins, and with none the old mAnsweringCard stays.
            for (index in 0..(mCardList.size - 1)) {
                val cardInfoBean = mCardList.get(index)
                if (cardInfoBean.isPlaying) {
                    cardInfoBean.isPlaying = false
                }
                if ("1" == cardInfoBean.status) {
                    mAnsweringCard = mCardList.get(index)
                }
            }
            updateEntrance()
        } else if (action is LiveAction.CoreAction.Attach) {
            mEntranceView.visibility = View.GONE
        } else if (action is LiveAction.CoreAction.Detach) {
            // Clears the answering card but keeps mCardList for a later attach.
            mEntranceView.visibility = View.GONE
            mEntranceView.showStatus(View.GONE)
            mAnsweringCard = null
        }
    }

    /**
     * 根据提问ID找到位置
     */
    fun findCardPos(card: LiveQaCardInfoBean): Int {
        // Returns the index of the first card with the same askId, or -1 when the list is empty or
        // nothing matches.
        if (mCardList.size > 0) {
            for (index in 0..(mCardList.size - 1)) {
                val oldCard = mCardList.get(index)
                if (card.askId == oldCard.askId) {
                    return index
                }
            }
        }
        return -1
    }

    private fun updateEntrance() {
        mEntranceView.setRightArrowVisibility(View.VISIBLE)
        // Unlike selectAnswering this keeps the last match: for cards [A "1", B "1"], B becomes
        // the answering card.
        if (mAnsweringCard == null) {
            for (card in mCardList) {
                if ("1" == card.status) {
                    mAnsweringCard = card
                }
            }
        }

        // When the room is not live only the arrow visibility changes.
        if (store?.state?.liveBean != null && store?.state?.liveBean!!.isInLive) {
            // mAnsweringCard is recommend/theme card
            if (mAnsweringCard == null || TextUtils.isEmpty(mAnsweringCard!!.content)) {
                entranceShowTheme()
                return
            }

            // Set before the theme check; entranceShowTheme then overwrites it with the room
            // title.
            mEntranceView.setTitle(mAnsweringCard!!.content)
            //根据主题卡和正在回复或重播状态处理相关UI样式
            if (mAnsweringCard!!.isThemeCard) {
                entranceShowTheme()
                return
            } else if ("1" == mAnsweringCard!!.status) {
                mEntranceView.setPlayingStatus(
                        context.resources.getString(R.string.liveshow_consult_qa_card_entrance_answering))
                mEntranceView.showStatus(View.VISIBLE)
                store?.dispatch(LiveUbcExtAction.ConsultIntroduceCard("show"))
                return
            } else if ("2" == mAnsweringCard!!.status && mAnsweringCard!!.isPlaying) {
                mEntranceView.setPlayingStatus(
                        context.resources.getString(R.string.liveshow_consult_qa_card_entrance_answering_replay))
                mEntranceView.showStatus(View.VISIBLE)
                store?.dispatch(LiveUbcExtAction.ConsultIntroduceCard("show"))
                return
            }

            entranceShowTheme()
        }
    }
}
