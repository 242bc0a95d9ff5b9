/*
 * Shows live-room Q&A panels in a popup, driven by actions that arrive through the shared store.
 * Rooms whose liveBean has isLiveShopGoodWhiteList set get the question-list page; all other rooms
 * get the paged Q&A list page. Opening a panel builds a new page view, puts it into the single
 * shared LivePopupWindow and sizes the window for the screen mode. It then asks
 * PopupExclusionManagerMap to display the window and dispatches a fetch request. Results come back
 * as later actions in subscribe and reach the page only while the window is showing. onCreate must
 * run first, because it binds the store and builds the window that every other method uses.
 */
package com.baidu.searchbox.live.qa

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil.ScreenInfo
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.qa.data.LiveAskAnswerItemInfo
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.qa.data.LiveAskQuestionItemInfo
import com.baidu.searchbox.live.qa.view.LiveAskAnswerListPage
import com.baidu.searchbox.live.qa.view.LiveAskQuestionListPage
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

/**
 * Works both as a plugin with lifecycle callbacks and as a store subscriber; every reaction to
 * state changes goes through subscribe.
 */
class LiveAskAnswerPlugin: AbsPlugin(), Subscription<LiveState> {
    /**
     * Replaced by a new instance each time showPopList opens the window; results are passed to it
     * only while the window is showing.
     */
    private var mAskAnswerListPage: LiveAskAnswerListPage? = null
    /**
     * Recreated by showQuestionPopList each time the whitelist panel opens.
     */
    private var askQuestionListPage: LiveAskQuestionListPage? = null
    /**
     * Assigned from manager.store in onCreate; until then every store?.dispatch in this class does
     * nothing.
     */
    var store: Store<LiveState>? = null
    /**
     * Shared by both pages: each open swaps contentView, width, height and animation style.
     */
    internal var popWindow: LivePopupWindow? = null

    private val onPageEventListener = object : LiveAskAnswerListPage.OnPageEventListener {
        // Paging requests pass isToBottom false, so loading a further page does not ask for a
        // scroll to the end.
        override fun loadDataAction(page: Int) {
            requestList(page, false)
        }

        override fun loadAnsweredDataAction(page: Int) {
        }

        // Does nothing, not even the statistic, when the state has no liveBean. The like value
        // sent follows item.checked as it stands when the callback runs: 1 if checked, 0
        // otherwise.
        override fun onClickItemPraise(item: LiveAskAnswerItemInfo) {
            val state = store?.state
            val liveBean = state?.liveBean
            liveBean ?: return
            // 请求点赞接口
            store?.dispatch(
                LiveAction.RequestAction(
                    LiveAskAnswerParams.AskAnswerLikeParams(
                        liveBean.roomId, item.askId.toString(), if (item.checked) 1 else 0
                    )
                )
            )
            // 上报点赞ubc
            store?.dispatch(LiveUbcExtAction.ClickAskAnswerItemPraise(item))
        }

        override fun onClickItemLookAnswered(item: LiveAskAnswerItemInfo) {
        }

        override fun onClickAnsweredSet() {
            // 上报主动点击查看已回答合集
            store?.dispatch(LiveUbcExtAction.ClickAnsweredSet)
        }

        // Requests the question input with the Q&A source string and type 3, then closes the list
        // panel.
        override fun onClickAsk() {
            // 上报主动点击提问
            store?.dispatch(LiveUbcExtAction.ClickAskButton)
            store?.dispatch(
                LiveAction.InputAction.RequestShowQuestionInput(
                    context.getString(R.string.liveshow_ask_answer_source), 3, LiveMessageBean()
                )
            )
            dismissAskAnswerList()
        }

        // The flag is set before dispatching, so binding the same item object again, for example
        // while scrolling, reports its impression only once.
        override fun onBindItem(item: LiveAskAnswerItemInfo) {
            if (!item.hasReportStatistics) {
                item.hasReportStatistics = true
                store?.dispatch(LiveUbcExtAction.ShowAskAnswerItem(item))
            }
        }
    }

    private val questionPageEventListener = object : LiveAskQuestionListPage.OnPageEventListener {
        // The panel is dismissed even when questionModel is null; the replay action is dispatched
        // only for a non-null model.
        override fun goReplayClick(questionModel: LiveAskQuestionItemInfo?) {
            dismissAskAnswerList()
            questionModel?.let {
                store?.dispatch(
                    LiveAction.LiveAskAnswerPageAction.QuestionReplayClick(it.replayAddress,
                        it.startTime)
                )
            }
        }

        // Sends the same input request as onClickAsk, but without the click statistic.
        override fun onPushQuestionClick() {
            store?.dispatch(
                LiveAction.InputAction.RequestShowQuestionInput(
                    context.getString(R.string.liveshow_ask_answer_source), 3, LiveMessageBean()
                )
            )
            dismissAskAnswerList()
        }

        override fun reloadQuestionData() {
            requestQuestionList()
        }
    }

    /**
     * Any configuration change closes the panel, because its width and height were fixed for the
     * screen mode at the time it opened.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissAskAnswerList()
    }

    /**
     * The store must be bound before the window is built, because the window's dismiss listener
     * dispatches through it.
     */
    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow().apply {
            // Focusable together with INPUT_METHOD_NEEDED lets the popup take keyboard focus;
            // SOFT_INPUT_ADJUST_NOTHING keeps the panel from resizing when the keyboard appears.
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener(object :PopupWindow.OnDismissListener{
                // Runs on every dismissal, whether from an outside touch or from
                // dismissAskAnswerList. It releases the LIVE_HOME_PANEL exclusion slot, shows the
                // other panels again, and calls dismissAskAnswerList, which destroys both pages.
                override fun onDismiss() {
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                    store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                    dismissAskAnswerList()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here fires the dismiss listener, which still dispatches through the store
        // because unsubscribe comes after it.
        popWindow?.dismiss()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        // Each `is` branch is checked in order and only the first match runs; actions that match
        // no branch are ignored.
        when {
            // The whitelist flag chooses the page; the ordinary list opens with no question id and
            // no scroll to the bottom.
            action is LiveAction.LiveAskAnswerPageAction.BarClicked -> {
                if (isLiveShopGoodWhiteList()) {
                    showQuestionPopList()
                } else {
                    showPopList("", false)
                }

            }
            action is LiveAction.LiveAskAnswerPageAction.CloseAskAnswer -> {
                dismissAskAnswerList()
            }
            action is LiveAction.LiveAskAnswerPageAction.RequestShowAskAnswerPage -> {
                // Ignored unless isAskAnswerOpen returns exactly true, so both null and false skip
                // it. action.id is passed to the list page as its questionId.
                if (state.isAskAnswerOpen() == true) {
                    if (isLiveShopGoodWhiteList()) {
                        showQuestionPopList()
                    } else {
                        showPopList(action.id, false)
                    }
                }
            }
            // Preloads page 0 once room data arrives, but only for live, non-consult,
            // non-whitelist rooms with the service open. When no window is showing, the result
            // only updates the input tips.
            action is LiveAction.CoreAction.ResSuccess -> {
                val bean = store?.state?.liveBean
                bean ?: return
                if (bean.isAskAnswerServiceOpen && bean.isInLive
                    && !bean.isConsultLive && !bean.isLiveShopGoodWhiteList
                ) {
                    requestList(0, false)
                }
            }
            action is LiveAskAnswerAction.AskAnswerListResultSuccess -> {
                val liveAskAnswerListModel = action.liveAskAnswerListModel
                // The tips below are dispatched whether or not the panel is open.
                if (popWindow?.isShowing == true) {
                    mAskAnswerListPage?.showSuccess(
                        liveAskAnswerListModel.page,
                        liveAskAnswerListModel,
                        action.isToBottom
                    )
                }
                //根据开关配置设置提问输入提示
                if (liveAskAnswerListModel.switch.noticeSwitch.isEnable && liveAskAnswerListModel.switch.inputHintSwitch.isEnable) {
                    store?.dispatch(
                        LiveAction.InputAction.QuestioningInputTips(
                            liveAskAnswerListModel.switch.noticeSwitch.text,
                            liveAskAnswerListModel.switch.inputHintSwitch.text
                        )
                    )
                } else if (liveAskAnswerListModel.switch.noticeSwitch.isEnable) {
                    // With only one switch enabled, the other text is sent as an empty string.
                    // With neither enabled, no tips action is dispatched.
                    store?.dispatch(
                        LiveAction.InputAction.QuestioningInputTips(
                            liveAskAnswerListModel.switch.noticeSwitch.text,
                            ""
                        )
                    )
                } else if (liveAskAnswerListModel.switch.inputHintSwitch.isEnable) {
                    store?.dispatch(
                        LiveAction.InputAction.QuestioningInputTips(
                            "",
                            liveAskAnswerListModel.switch.inputHintSwitch.text
                        )
                    )
                }
            }
            action is LiveAskAnswerAction.AskAnswerListResultError -> {
                if (popWindow?.isShowing == true) {
                    // The failed page number is passed so the page can show the error for that
                    // load.
                    mAskAnswerListPage?.showError(action.page)
                }
            }

            action is LiveAskAnswerAction.AskQuestionListResultSuccess -> {
                val liveQuestionListModel = action.liveQuestionListModel

                if (popWindow?.isShowing == true) {
                    // Loading is turned off before the data is set, and only while the window is
                    // showing.
                    askQuestionListPage?.showLoadingView(false)
                    askQuestionListPage?.setQuestionData(liveQuestionListModel)
                }
            }

            action is LiveAskAnswerAction.AskQuestionListResultError -> {
                if (popWindow?.isShowing == true) {
                    askQuestionListPage?.showLoadingView(false)
                    askQuestionListPage?.showErrorView(true)
                }
            }
            action is LiveAction.LiveAskAnswerPageAction.RefreshQuestionList -> {
                // A refresh request is ignored while no panel is showing.
                if (popWindow?.isShowing == true) {
                    requestQuestionList()
                }

            }
            action is LiveAction.LiveAskAnswerPageAction.ChatClickOpenQuestionPage -> {
                // Opens the question page with a preselected id without checking the whitelist
                // flag; it still returns early if the window is already showing.
                showQuestionPopList(action.questionId)
            }
            action is LiveAction.InputAction.Questioning -> {
                // Whitelist rooms send "1" as the last parameter and other rooms send null; a
                // missing liveBean counts as not whitelisted.
                val isQuestionModel = state.liveBean?.isLiveShopGoodWhiteList ?: false
                store?.dispatch(LiveAction.RequestAction(LiveAskAnswerParams.QuestioningParams(action.roomId,action.content,action.source,if(isQuestionModel) "1" else null)))
            }
            action is LiveAction.InputAction.QuestioningResultSuccess -> {
                // Only the "normal" source reacts. While showing, the current page reloads; the
                // ordinary list uses isToBottom true so the new question scrolls into view.
                // Otherwise the matching panel is opened, which triggers its own fetch.
                if (TextUtils.equals(action.source,"normal")) {
                    if (popWindow?.isShowing == true) {
                        //isToBottom true 表示局部刷新，判断是否是新增的问题数据 滚动到底部
                        if (isLiveShopGoodWhiteList()) {
                            requestQuestionList()
                        } else {
                            requestList(0, true)
                        }
                    } else {
                        if (isLiveShopGoodWhiteList()) {
                            showQuestionPopList()
                        } else {
                            showPopList("", true)
                        }

                    }
                }
            }
            action is LiveAction.IMAction.IMPushLiveClose -> {
                dismissAskAnswerList()
            }
        }
    }



    private fun isLiveShopGoodWhiteList(): Boolean {
        // False when the store, state or liveBean is missing.
        return store?.state?.liveBean?.isLiveShopGoodWhiteList ?: false
    }

    private fun requestList(page: Int, isToBottom: Boolean) {
        // Page size is fixed at 20; the second argument is 2 while live and 1 otherwise. For a
        // live room, page 1 sends (roomId, 2, 0, 1, 20, false).
        val liveBean = store?.state?.liveBean ?: return
        store?.dispatch(
            LiveAction.RequestAction(
                LiveAskAnswerParams.FetchAskAnswerListInfoParams(
                    liveBean.roomId, if (liveBean.isInLive) 2 else 1,
                    0, page,
                    20, isToBottom
                )
            )
        )
    }

    private fun requestQuestionList() {
        // Fetches the question list by room id alone, with no paging.
        val liveBean = store?.state?.liveBean ?: return
        store?.dispatch(
            LiveAction.RequestAction(
                LiveAskAnswerParams.FetchAskQuestionListInfoParams(liveBean.roomId)
            )
        )
    }

    private fun showPopList(id: String, isToBottom: Boolean) {
        val liveBean = store?.state?.liveBean
        val roomId = liveBean?.roomId
        // Returns when roomId is null or empty, or when a panel is already showing, so a second
        // tap does not rebuild the page.
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (popWindow?.isShowing == true) {
            return
        }
        // The page is configured from liveBean flags before it is attached; a missing liveBean
        // leaves every flag false.
        mAskAnswerListPage = LiveAskAnswerListPage(context).apply {
            isPlaybackStatus = store?.state?.liveBean?.isPlaybackStatus ?: false
            questionId = id
            isUserInfoProtectedEnable = store?.state?.liveBean?.isSwitchUserProtect ?: false
        }
        val isScreenHFull = store?.state?.screen == Screen.HFull
        mAskAnswerListPage?.isScreenHFull(isScreenHFull)
        mAskAnswerListPage?.showLoading()
        popWindow?.contentView = mAskAnswerListPage?.getRootView()
        // Horizontal full screen: 360dp wide, full height, shown at the right. Otherwise full
        // width at PANEL_OFFSET of the display height, shown at the bottom; a 2000px display gives
        // a 1400px panel.
        if (isScreenHFull) {
            popWindow?.width = (ScreenInfo.dp2px(context, 360f))
            popWindow?.height = (FrameLayout.LayoutParams.MATCH_PARENT)
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
        } else {
            popWindow?.width = (FrameLayout.LayoutParams.MATCH_PARENT)
            popWindow?.height = ((ScreenInfo.getDisplayHeight(context) * PANEL_OFFSET).toInt())
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
        }
        // The window appears only when the exclusion manager calls onShow, which may happen after
        // a wait; onShow therefore checks again that the window is not already showing.
        PopupExclusionManagerMap.getInstance().display("live_home",object:PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,3,true,true,true,System.currentTimeMillis()){
            override fun onShow(haveWaited: Boolean) {
                if (popWindow?.isShowing == true) {
                    return
                }
                popWindow?.showAtLocation(
                    (context as? Activity)?.window?.decorView,
                    if (isScreenHFull) Gravity.RIGHT else Gravity.BOTTOM, 0, 0)
            }
        })
        // The offline toast does not stop the open: the request below is still dispatched.
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(context.resources.getString(R.string.liveshow_shopping_list_no_network),
                Toast.LENGTH_LONG)
        }
        mAskAnswerListPage?.setOnPageEventListener(onPageEventListener)
        // The request goes out before onShow may have run; results that arrive while the window is
        // not showing are dropped by the checks in subscribe.
        requestList(0, isToBottom)
        // Other panels are hidden while this one is open; the dismiss listener shows them again
        // when the window closes.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        store?.dispatch(LiveUbcExtAction.ShowAskAnswerWindow)
    }

    /**
     * Calling dismiss fires the window's dismiss listener, which calls this method again. Both
     * pages are destroyed whichever one is current, so onDestroy can run twice for one close.
     */
    private fun dismissAskAnswerList() {
        if (popWindow?.isShowing == true) {
            popWindow?.dismiss()
        }
        mAskAnswerListPage?.onDestroy()
        askQuestionListPage?.onDestroy()
    }

    /**
     * Follows the same steps as showPopList for whitelist rooms; questionId is passed unchanged to
     * setSelectQuestionId, null by default. This path dispatches no ShowAskAnswerWindow statistic,
     * and its onShow does not re-check isShowing.
     */
    private fun showQuestionPopList(questionId: Int?=null) {
        val liveBean = store?.state?.liveBean
        val roomId = liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (popWindow?.isShowing == true) {
            return
        }
        askQuestionListPage = LiveAskQuestionListPage(context)
        askQuestionListPage?.setSelectQuestionId(questionId)
        askQuestionListPage?.setPlayBackMode(store?.state?.liveBean?.isPlaybackStatus ?: false)
        askQuestionListPage?.setPageEventListener(questionPageEventListener)
        popWindow?.contentView = askQuestionListPage?.getRootView()
        val isScreenHFull = store?.state?.screen == Screen.HFull
        askQuestionListPage?.isScreenHFull(isScreenHFull)
        if (isScreenHFull) {
            popWindow?.width = (ScreenInfo.dp2px(context, 360f))
            popWindow?.height = (FrameLayout.LayoutParams.MATCH_PARENT)
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
        } else {
            popWindow?.width = (FrameLayout.LayoutParams.MATCH_PARENT)
            popWindow?.height = ((ScreenInfo.getDisplayHeight(context) * PANEL_OFFSET).toInt())
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
        }
        PopupExclusionManagerMap.getInstance().display("live_home",object:PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,3,false,true,true,System.currentTimeMillis()){
            override fun onShow(haveWaited: Boolean) {
                popWindow?.showAtLocation(
                    (context as? Activity)?.window?.decorView,
                    if (isScreenHFull) Gravity.RIGHT else Gravity.BOTTOM, 0, 0)
            }
        })
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(context.resources.getString(R.string.liveshow_shopping_list_no_network),
                Toast.LENGTH_LONG)
        }
        // Loading is switched on here and switched off by the success or error branch in
        // subscribe.
        askQuestionListPage?.showLoadingView(true)
        requestQuestionList()
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }

    companion object {
        /**
         * Fraction of the display height used for the half-screen panel.
         */
        private const val PANEL_OFFSET = 0.7f
    }
}
