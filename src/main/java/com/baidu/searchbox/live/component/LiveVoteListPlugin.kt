/*
 * Opens a popup listing votes when a voting-entrance click reaches the store, then requests the
 * list and fills the page when success or error actions arrive. onCreate subscribes to the store
 * and builds one reusable popup. Its dismiss listener frees the exclusion slot, restores the other
 * panels and destroys the page. showPopList builds a fresh page for each opening and sizes the
 * popup for the screen mode. It then lets the popup exclusion manager decide when onShow actually
 * shows it. Page events send vote requests and click statistics back into the store.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.vote.VoteAction
import com.baidu.searchbox.live.frame.vote.VoteListAction
import com.baidu.searchbox.live.frame.vote.VoteListParams
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.LiveVoteListPage
import com.baidu.searchbox.live.widget.LivePopupWindow
import java.io.IOException
import kotlin.math.roundToInt
import org.json.JSONException

/**
 * Opens the vote list popup on a voting-entrance click and fills it from vote list results.
 * Results are applied only while the list page is open.
 */
class LiveVoteListPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Set from manager.store in onCreate and null before that, so every use goes through a safe
     * call.
     */
    var store: Store<LiveState>? = null

    /**
     * Created once in onCreate and reused for every opening; only contentView, size and animation
     * change per opening.
     */
    private var popWindow: LivePopupWindow? = null

    /**
     * Non-null only from showPopList until dismissVoteList, and subscribe checks it before passing
     * results to the page.
     */
    private var voteListPage: LiveVoteListPage? = null

    /**
     * The show-panels action is sent by the dismiss listener, so only if the popup was actually
     * open. The page is destroyed either way, and the dismiss listener can call this again after dismiss().
     */
    private fun dismissVoteList() {
        popWindow?.let { popWindow ->
            if (popWindow.isShowing) {
                popWindow.dismiss()
            }
        }
        // When the dismiss listener calls back into this method, the popup is no longer showing
        // and the page is already null, so that second pass does nothing.
        voteListPage?.onDestroy()
        voteListPage = null
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.run {
            // Focusable and outside-touchable with a background drawable set, the popup closes on
            // an outside tap, which runs the dismiss listener below.
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener {
                // Frees the slot that showPopList took under the same "live_home" key and
                // LIVE_HOME_PANEL type, so other home panels can be shown again.
                PopupExclusionManagerMap.getInstance().unDisplay(
                    "live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL
                )
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                dismissVoteList()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        popWindow?.let { popWindow ->
            if (popWindow.isShowing && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
                popWindow.animationStyle = 0
                popWindow.update()
            }
        }
    }

    private fun showPopList() {
        val store = store
        val roomId = store?.state?.liveBean?.roomId
        // TextUtils.isEmpty also covers a null store or roomId, so without a room nothing is shown
        // or requested.
        if (TextUtils.isEmpty(roomId)) {
            return
        }

        // A second entrance click while the list is open is ignored, so the open page is neither
        // replaced nor leaked.
        popWindow?.let { popWindow ->
            if (popWindow.isShowing) {
                return
            }
        }
        // A new page for every opening; the previous one was destroyed and nulled in
        // dismissVoteList.
        voteListPage = LiveVoteListPage(context)
        // HFull gets a panel 360dp wide and full height, shown at the right edge. Other modes get
        // a full-width panel at the bottom, 65% of display height: a 2000px display gives 1300px.
        val isHalfScreen = store?.state?.screen == Screen.HFull
        voteListPage?.isScreenHFull(isHalfScreen)
        voteListPage?.showLoading()
        popWindow?.run {
            contentView = voteListPage?.rootViewLayout
            if (isHalfScreen) {
                width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
                height = LayoutParams.MATCH_PARENT
                animationStyle = R.style.liveshow_goods_list_full_ani
            } else {
                width = LayoutParams.MATCH_PARENT
                height = (DeviceUtil.ScreenInfo.getDisplayHeight(context!!) * 0.65f).roundToInt()
                animationStyle = R.style.liveshow_goods_list_half_ani
            }
        }

        // The manager decides when the popup may appear and calls onShow, possibly after waiting
        // for another panel.
        val operation = object : PopupExclusionManagerMap.Operation(
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3,
            true,
            true,
            true,
            System.currentTimeMillis()
        ) {
            override fun onShow(haveWaited: Boolean) {
                // Guards against showing twice if onShow is called while the popup is already
                // open.
                if (popWindow != null && popWindow!!.isShowing) {
                    return
                }
                popWindow?.let { window ->
                    val decorView = (context as? Activity)?.window?.decorView
                    window.showAtLocation(
                        decorView,
                        if (isHalfScreen) Gravity.RIGHT else Gravity.BOTTOM, 0, 0
                    )
                }
            }
        }
        PopupExclusionManagerMap.getInstance()
            .display("live_home", operation)

        // Without a network this only toasts; the request still goes out and the page stays in its
        // loading state until a result or error action arrives.
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.liveshow_shopping_list_no_network)
        }
        // Set before the first request so the page's reload event can call requestVoteList.
        voteListPage?.setOnPageEventListener(onPageEventListener)
        requestVoteList()

        // Other panels stay hidden while the list is open and are restored when it is dismissed.
        this.store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }

    private fun requestVoteList() {
        store?.run {
            // A missing roomId or source is sent as an empty string rather than skipping the
            // request.
            val roomId = state?.liveBean?.roomId ?: ""
            val source = state?.liveBean?.source ?: ""
            val info = VoteListParams.FetchVoteListInfo(roomId, source)
            dispatch(LiveAction.RequestAction(info))
        }
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // Dismissing first fires the dismiss listener, which still dispatches through the store,
        // so this must run before unsubscribing.
        dismissVoteList()
        store?.unsubscribe(this)
    }

    /**
     * Handles only three action types; every other action passing through the store is ignored
     * here.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is VoteAction.ClickVotingEntrance) {
            showPopList()
        } else if (action is VoteListAction.VoteListResultSuccess) {
            val voteListModel = action.voteListModel
            // Results that arrive after the list was dismissed find voteListPage null and are
            // dropped.
            popWindow?.let { popWindow ->
                if (voteListPage != null) {
                    voteListPage?.setResult(voteListModel)
                }
            }
        } else if (action is VoteListAction.VoteListResultError) {
            popWindow?.let { popWindow ->
                if (voteListPage != null) {
                    voteListPage?.setOnError()
                }
            }
        }
    }

    private val onPageEventListener = object : LiveVoteListPage.OnPageEventListener {
        override fun onClickClose() {
        }

        override fun loadDataAction() {
            requestVoteList()
        }

        // Sends a vote request carrying the item's voteId and the chosen optionId, then a
        // click-statistics action for the vote button.
        override fun onClickItemOption(
            itemInfo: LiveVoteItemInfo,
            itemOption: LiveVoteItemInfo.VoteItemOption,
            position: Int
        ) {
            store?.run {
                val roomId = state?.liveBean?.roomId ?: ""
                val source = state?.liveBean?.source ?: ""
                val voteInfo =
                    VoteListParams.RequestVoteInfo(roomId, source, itemInfo.voteId, itemOption.optionId)
                dispatch(LiveAction.RequestAction(voteInfo))
            }
            store?.dispatch(LiveUbcExtAction.ClickVoteItem("button_toupiao", itemInfo))
        }

        override fun onClickItem(itemInfo: LiveVoteItemInfo, position: Int, isFold: Boolean) {
            store?.run {
                var clickName : String
                // The statistics click name is chosen by isFold, so expand and collapse clicks are
                // logged under different names.
                if(isFold) {
                    clickName = "button_zhankai"
                } else {
                    clickName = "button_shouqi"
                }
                dispatch(LiveUbcExtAction.ClickVoteItem(clickName, itemInfo))
            }
        }

    }

    /**
     * Size and anchor were chosen for the old screen mode when the popup opened, so a
     * configuration change closes the list instead of resizing it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissVoteList()
    }
}
