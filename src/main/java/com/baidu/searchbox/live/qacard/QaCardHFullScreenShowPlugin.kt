/*
 * Shows a right-side popup list of QA cards over a replay stream while the player is in horizontal
 * full screen, driven by state changes from a shared store. The plugin subscribes to the store in
 * onCreate and unsubscribes in onDestroy. Each incoming action decides whether to open the panel,
 * restore a selection or close it. A loaded replay with the answer section open picks a card,
 * shows the panel and schedules a five-second auto-hide on a main-thread handler. The popup
 * reports taps back through a delegate that turns them into store actions, and its dismissal
 * cancels any pending hide.
 */
package com.baidu.searchbox.live.qacard

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.qacard.view.QaCardVerticalView
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.recycleview.adapter.BaseViewHolder
import com.baidu.searchbox.live.view.recycleview.adapter.listener.OnItemClickListener

class QaCardHFullScreenShowPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    private var unSubscription: Unsubscribe? = null
    /**
     * Currently selected card, shared by subscribe, the popup delegate and the dismiss listener,
     * which reports it in HideSectionPanel.
     */
    var cardInfoBean: LiveQaCardInfoBean? = null

    companion object {

        const val MSG_HIDE_PANEL = 1

        const val DELAY_HIDE = 5000L
    }

    /**
     * Built on first access, including from hide(), so the plugin's context must already be
     * available by then.
     */
    private val popWindow: QaCardPopWindow by lazy {
        val popWindow = QaCardPopWindow(context,  object : IOnItemClickDelegate {
            override fun onChangedSelection(cardInfo: LiveQaCardInfoBean?) {
                if (cardInfo != null) {
                    store?.dispatch(LiveAction.AskAnswerSection.ClickSectionItem(cardInfo))
                }

                // Assigned even when null, so tapping a row with no model clears the selection
                // that a later dismissal reports.
                cardInfoBean = cardInfo
            }

            override fun onGoDetailClick(cardInfo: LiveQaCardInfoBean?) {
                val url = cardInfo?.jumpUrl;
                if (url != null) {
                    var action = LiveAction.CommonWebAction("", 1, url, true, true);
                    store?.dispatch(action)
                }
                // Sent even when there is no jump URL.
                store?.dispatch(LiveUbcExtAction.ClickAskAnswerSection(1, "answer", cardInfo))
            }
        })

        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // HideSectionPanel is sent only while the store's current screen is HFull, so
                // closing from an Orientation change away from HFull reports nothing.
                val screen = store?.state?.screen
                if (screen == Screen.HFull) {
                    store?.dispatch(LiveAction.AskAnswerSection.HideSectionPanel(cardInfoBean))
                }
                // Drops a pending auto-hide so a stale message cannot close a panel that is shown
                // again later.
                mHandler.removeMessages(MSG_HIDE_PANEL)
            }
        })

        return@lazy popWindow
    }

    /**
     * Uses the main looper so the delayed hide touches the popup on the UI thread; other message
     * codes are ignored.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_PANEL -> {
                    hide()
                }
            }
        }
    }

    internal fun hide() {
        if (popWindow.isShowing) {
            popWindow.dismiss()
        }
    }

    // Shows the QA panel only in horizontal full screen during playback
    private fun showQaContent(list: List<LiveQaCardInfoBean>?, answerInfo: LiveQaCardInfoBean?) {
        // Requires horizontal full screen, playback status, a non-null list and a closed popup.
        // When the popup is already open, a ShowSectionPanel request does not refresh its list or
        // selection.
        if (store?.state?.screen != Screen.HFull) {
            return
        }

        if (store?.state?.liveBean?.isPlaybackStatus != true) {
            return
        }

        if (list == null) {
            return
        }

        if (popWindow.isShowing) {
            return
        }

        popWindow.show(list, answerInfo)

        // Both callers pass this same field as answerInfo, so the logged card matches the one
        // shown.
        store?.dispatch(LiveUbcExtAction.ShowAskAnswerSection(1, "QA_viedo", cardInfoBean))
    }

    override fun onCreate() {
        super.onCreate()

        store = manager.store
        unSubscription = store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        unSubscription?.unsubscribe()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Only replay videos with the answer section enabled and a non-empty card list get
                // the panel.
                if (state.liveBean?.status != LiveConstants.STATUS_LIVE_REPLY_VIDEO) {
                    return
                }

                if (state.liveBean?.isAnswerSectionOpen != true) {
                    return
                }

                val liveQaCardInfoBeans = state.liveBean?.liveQaCardInfoBeans
                if (liveQaCardInfoBeans != null && liveQaCardInfoBeans.size > 0) {
                    if (state.liveBean?.isSchemeHasAskId == true) {
                        // Select the card whose id matches the ask id from the scheme
                        cardInfoBean = liveQaCardInfoBeans.find { it?.id != null && it.id == state.liveBean?.schemeModel?.askId }
                        cardInfoBean?.let {
                            store?.dispatch(LiveAction.AskAnswerSection.ClickSectionItem(it))
                        }
                    }

                    // Without a scheme ask id, a card kept from an earlier selection is reused
                    // instead of the first one.
                    if (cardInfoBean == null) {
                        cardInfoBean = liveQaCardInfoBeans[0]
                    }

                    showQaContent(liveQaCardInfoBeans, cardInfoBean)
                    // Posted even if showQaContent returned early; hide() then finds the popup
                    // closed and does nothing.
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, DELAY_HIDE)
                }
            }
            is LiveAction.AskAnswerSection.ShowSectionPanel -> {
                cardInfoBean = state.action.cardInfoBean
                // Opened at the user's request, so no auto-hide is scheduled here.
                showQaContent(state.liveBean?.liveQaCardInfoBeans, cardInfoBean)
            }
            is LiveAction.Orientation -> {
                if (state.screen != Screen.HFull) {
                    hide()
                }
            }
        }

    }

    /**
     * A focusable popup 308 dp wide and full height, anchored to the end edge of the activity's
     * decor view.
     */
    class QaCardPopWindow(val context: Context, var onItemClick : IOnItemClickDelegate?) :
        PopupWindow(context) {

        private val qaCardListViewContainer: QaCardVerticalView by lazy {
            val verticalView = QaCardVerticalView(context)
            val adapter = verticalView.mAdapter
            adapter?.setOnItemClickListener(object : OnItemClickListener<LiveQaCardInfoBean> {
                override fun onItemClick(v: View?, holder: BaseViewHolder<*>?, position: Int) {
                    // Reads the model back from the adapter by position, highlights it in the list
                    // and then notifies the delegate.
                    val item = verticalView.mAdapter?.getModel(position)
                    verticalView.onChangeItemSelected(item)
                    onItemClick?.onChangedSelection(item)
                }

                override fun onBtnClick(model: LiveQaCardInfoBean) {
                    onItemClick?.onGoDetailClick(model)
                }

            })

            verticalView
        }

        init {
            isTouchable = true
            isFocusable = true
            width = LiveUIUtils.dp2px(308f)
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            animationStyle = R.style.liverecord_layer_right_anim
            contentView = qaCardListViewContainer
        }

        /**
         * Null when the context is not an Activity, in which case show() never displays the popup.
         */
        private fun getDecorView(): View? {
            val activity = (context as? Activity)
            if (activity != null) {
                return activity.window?.decorView
            }
            return null
        }

        override fun dismiss() {
            super.dismiss()

            // Hidden here and made visible again in show(), so the content stays hidden between
            // showings.
            qaCardListViewContainer?.visibility = View.GONE
        }

        fun show(qaList: List<LiveQaCardInfoBean>, selectedCardInfoBean: LiveQaCardInfoBean?) {
            // The selection is applied before the data. A null selection leaves whatever the view
            // last highlighted.
            selectedCardInfoBean?.let {
                qaCardListViewContainer.onChangeItemSelected(selectedCardInfoBean)
            }
            qaCardListViewContainer.setData(qaList)

            qaCardListViewContainer?.visibility = View.VISIBLE
            val parent = getDecorView()
            if (parent != null) {
                isTouchable = true
                isFocusable = true
                showAtLocation(parent, Gravity.END, 0, 0)
            }
        }
    }

    /**
     * Lets the popup report row selection and detail-button clicks without depending on the store.
     */
    interface IOnItemClickDelegate {
        fun onChangedSelection(cardInfo: LiveQaCardInfoBean?)
        fun onGoDetailClick(cardInfo: LiveQaCardInfoBean?)
    }

}
