/*
 * Shows the question-and-answer entrance for replay streams and keeps it in step with a shared
 * store. onCreate subscribes the component, and subscribe then reacts to each action. Loading a
 * replay, clicking a section item or hiding the panel sets cardInfoBean and the view's title and
 * tag. Orientation changes show the entrance, a shown goods entrance hides it, and detach hides it
 * and clears cardInfoBean. Tapping the entrance dispatches actions that open the section panel for
 * cardInfoBean and log the click.
 */
package com.baidu.searchbox.live.qacard

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.qacard.view.QaPlayBackEntranceView
import com.baidu.searchbox.live.qacard.view.QaPlayBackEntranceView.OnEntranceClickListener
import com.baidu.searchbox.live.ubc.LiveUbcExtAction

class QaPlayBackEntranceComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Taken from the manager in onCreate and null before then, so every dispatch before onCreate
     * is skipped through the safe calls.
     */
    var store: Store<LiveState>? = null

    /**
     * Card the entrance currently shows. It is replaced on load, item click and panel hide, and
     * cleared on detach.
     */
    var cardInfoBean: LiveQaCardInfoBean? = null

    private val onEntranceClickListener: OnEntranceClickListener = object : OnEntranceClickListener {
        override fun unFoldEntrance() {
            // Outside HFull the entrance is first reported as hidden; in HFull a click action is
            // dispatched instead. Both paths then open the panel.
            if (store?.state?.screen != Screen.HFull) {
                store?.dispatch(LiveAction.AskAnswerSection.QaPlayBackEntranceShow(false))
            } else {
                store?.dispatch(LiveAction.AskAnswerSection.ClickQaPlayBackEntrance)
            }
            store?.dispatch(LiveAction.AskAnswerSection.ShowSectionPanel(cardInfoBean))
            store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(2, "QA_video", cardInfoBean))
        }

    }

    /**
     * Created on first use, with the click listener attached once, so createView and every state
     * branch share this single instance.
     */
    private val view: QaPlayBackEntranceView by lazy {
        QaPlayBackEntranceView(context).apply {
            listener = onEntranceClickListener
        }
    }

    override fun createView(): View = view

    override fun getViewId(): Int =
        com.baidu.searchbox.live.business.R.id.liveshow_qa_playback_entrance

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // status 3: 回放
                if (state.liveBean?.status == LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                    if (state.liveBean?.isAnswerSectionOpen == true) {
                        // Only the first card of a non-empty list is used. A null or empty list
                        // leaves cardInfoBean as it was.
                        state.liveBean?.liveQaCardInfoBeans?.takeIf { it.size > 0 }?.apply {
                            val cardInfo = get(0)
                            cardInfoBean = cardInfo
                            // The card is stored even when its content is empty, but title and tag
                            // change only when content has text.
                            if (cardInfoBean?.content.isNullOrEmpty()
                                .not()
                            ) {
                                view.setTitle(cardInfoBean?.content!!)
                                view.setLiveTagTitle(cardInfoBean?.tag)
                            }
                        }
                    }
                }
            }
            is LiveAction.AskAnswerSection.ClickSectionItem -> {
                cardInfoBean = state.action.item
                if (cardInfoBean?.content.isNullOrEmpty()
                        .not()
                ) {
                    view.setTitle(cardInfoBean?.content!!)
                    view.setLiveTagTitle(cardInfoBean?.tag)
                }
                // A null id or an id equal to "-1" sends no request to add a view count.
                cardInfoBean?.id?.apply {
                    if (!TextUtils.equals(this,"-1")) {
                        store?.dispatch(LiveAction.RequestAction(LiveAskAnswerParams.AddAnswerViewNumParams(this)))
                    }
                }
            }
            is LiveAction.Orientation -> {
                state.liveBean?.apply {
                    // The entrance becomes visible only after a card has been stored, so an
                    // orientation change before any card arrives changes nothing.
                    if (status == 3 && isAnswerSectionOpen && cardInfoBean != null) {
                        view.visibility = View.VISIBLE
                        // When ori is 1, the entrance is also reported as shown; when ori is 2,
                        // only the icon changes.
                        if (state.action.ori == 1) {
                            store?.dispatch(LiveAction.AskAnswerSection.QaPlayBackEntranceShow(true))
                            view.setIconImage(context.resources.getDrawable(com.baidu.searchbox.live.business.R.drawable.liveshow_goods_playback_entrance_fold_icon))
                        } else if (state.action.ori == 2) {
                            view.setIconImage(context.resources.getDrawable(com.baidu.searchbox.live.business.R.drawable.liveshow_qa_playback_entrance_fold_right_icon))
                        }
                    }
                }
            }
            is LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow -> {
                // 商品卡入口展示时，隐藏问答入口
                if (state.action.isShow) {
                    view.visibility = View.GONE
                    // As in the click handler, nothing is reported in HFull; only the view is
                    // hidden.
                    if (store?.state?.screen != Screen.HFull) {
                        store?.dispatch(LiveAction.AskAnswerSection.QaPlayBackEntranceShow(false))
                    }
                }
            }
            is LiveAction.AskAnswerSection.HideSectionPanel -> {
                state.action.cardInfoBean?.let {
                    cardInfoBean = it
                    // A card with empty content is stored, but the view stays as it was and no
                    // show event is logged.
                    if (!it.content.isNullOrEmpty()) {
                        view.visibility = View.VISIBLE
                        view.setTitle(it.content!!)
                        view.setLiveTagTitle(it.tag)
                        if (store?.state?.screen != Screen.HFull) {
                            store?.dispatch(LiveAction.AskAnswerSection.QaPlayBackEntranceShow(true))
                        }
                        store?.dispatch(LiveUbcExtAction.ShowAskAnswerSection(2, "QA_video", cardInfoBean))
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                view.visibility = View.GONE
                cardInfoBean = null
            }

        }
    }
}
