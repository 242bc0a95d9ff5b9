/*
 * Shows the anchor ranking list in a popup when the entrance-click action arrives, and closes it
 * on close actions, rotation, detach or destroy. onCreate gets the store, subscribes, and builds
 * one reusable popup whose dismiss listener restores the other panels and frees the exclusion
 * slot. onCreate must run first: if the popup is still null, a show request does nothing. Each
 * showPopList builds a fresh list page and sizes the popup for landscape full screen or portrait.
 * subscribe passes every state to that page and routes actions, and results for the hourly list
 * decide whether the rule view is visible.
 */
package com.baidu.searchbox.live.rank.anchor

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.rank.LiveRankAction
import com.baidu.searchbox.live.rank.anchor.view.LiveAnchorRankListPage
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

class LiveAnchorRankPlugin: AbsPlugin(), Subscription<LiveState> {
    /**
     * Replaced by a new page on each show and kept after dismissal, so subscribe keeps rendering
     * into the latest page.
     */
    private var mLiveAnchorRankListPage: LiveAnchorRankListPage? = null
    /**
     * Last successful "1_hour" result; the rule click reads hourRule from here.
     */
    private var liveRankListModel: LiveRankListModel? = null
    private var popWindow: LivePopupWindow? = null
    var store: LiveStore? = null

    private val onClickListener = object : LiveAnchorRankListPage.OnClickListener {
        override fun onRuleClick() {
            liveRankListModel?.hourRule?.let {
                // Fires only when an hourly result with a non-null rule has arrived; the second
                // dispatch logs the click with the "rule" tag.
                store?.dispatch(LiveAction.LiveRankAction.RankIntroductionClicked(liveRankListModel?.hourRule!!))
                store?.dispatch(LiveUbcExtAction.ClickAnchorRankWindow(1, null, "rule"))
            }
        }
    }

    private fun dismissList() {
        // The dismiss listener calls this again after dismiss(). By then the window is no longer
        // showing, so this does not loop.
        if(popWindow != null  && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        mLiveAnchorRankListPage?.onDestroy()
    }

    /**
     * Returns early without a room id or while the popup is already showing, so repeated clicks
     * create no second page.
     */
    private fun showPopList() {
        val roomId = store?.state?.liveBean?.getRoomId()
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (popWindow != null  && popWindow!!.isShowing) {
            return
        }
        mLiveAnchorRankListPage = LiveAnchorRankListPage(context, mStore = store!!)
        mLiveAnchorRankListPage?.setOnRuleClickListener(onClickListener)
        val liveState: LiveState? = store?.state
        val screen = liveState?.screen
        // Landscape full screen gets a right-side drawer; every other screen mode gets a bottom
        // sheet.
        val isHFull = screen == Screen.HFull
        mLiveAnchorRankListPage?.isScreenHFull(isHFull)
        popWindow?.contentView = mLiveAnchorRankListPage?.rootView
        if (isHFull) {
            // 360 dp wide at full height, anchored RIGHT below; the rule view stays hidden in this
            // mode.
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani

            mLiveAnchorRankListPage?.hideRuleView()

        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // 70% of display height, e.g. a 2000 px display gives 1400 px.
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani

        }
        // The window is shown from onShow, which the exclusion manager may call later once other
        // live-home panels allow it; the early return in onShow keeps a delayed call from showing
        // the window twice.
        PopupExclusionManagerMap.getInstance().display("live_home",
            object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3, true, true, true, System.currentTimeMillis()) {
                override fun onShow(haveWaited: Boolean) {
                    if (popWindow == null  || popWindow!!.isShowing) {
                        return
                    }
                    popWindow?.showAtLocation(
                        ((context as? Activity)?.window?.decorView),
                        if (isHFull) Gravity.RIGHT else Gravity.BOTTOM,
                        0, 0
                    )
                }
            })
        // Without a network a toast is shown, but the request below still goes out and the page is
        // still queued for display.
        if (!NetWorkUtils.isNetworkConnected()) {
            val notNetworkTips: String? =
                context.resources.getString(R.string.liveshow_shopping_list_no_network)
            ToastUtils.show(notNetworkTips, Toast.LENGTH_LONG)
        }
        // Results come back as LiveRankListResultSuccess or LiveRankListResultError through
        // subscribe.
        mLiveAnchorRankListPage?.requestList()

        // Other panels are hidden while the list is open; the dismiss listener restores them.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        store?.dispatch(LiveUbcExtAction.ShowAnchorRankWindow(1))

    }
    //屏幕翻转时消除窗口
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Size and gravity were chosen for the old screen mode, so the popup is closed and the
        // next show recomputes them.
        dismissList()
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore<LiveState>() as LiveStore?
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        // Focusable plus outside-touchable lets a tap outside close the popup, which runs the
        // dismiss listener below.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        popWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Every dismissal, including outside taps, shows the other panels again, goes
                // through dismissList and then frees the exclusion slot.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                dismissList()
                // Freeing the LIVE_HOME_PANEL slot lets the exclusion manager show other panels
                // again.
                PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the popup while the store is still subscribed, so its dismiss listener can still
        // dispatch.
        dismissList()
        store?.unsubscribe(this)
    }
    override fun onPause() {
        super.onPause()
        val popupWindow = popWindow
        // While showing, the animation is cleared and applied with update() so the window does not
        // animate on pause; this is skipped when the device check returns true.
        if (null != popupWindow && popupWindow.isShowing) {
            if (!DeviceUtil.OSInfo.isHuaWeiMate9()) {
                popupWindow.animationStyle = 0
                popupWindow.update()
            }
        }
    }

    override fun subscribe(state: LiveState) {
        mLiveAnchorRankListPage?.render(state)
        val action = state.action
        // Only this action opens the list.
        if (action is LiveAction.LiveRankAction.ConsultTopAnchorRankEntranceClicked) {
            showPopList()
        } else if (action is LiveRankAction.LiveRankListResultSuccess && TextUtils.equals(
                "1_hour",
                "" + action.type + "_" + action.scope
            )) {
            // Matches only type 1 with scope "hour", e.g. "" + 1 + "_" + "hour" gives "1_hour";
            // results for other lists are ignored.
            liveRankListModel = action.liveRankListModel
            val liveBean = state.liveBean
            // The rule view appears only when the present service is open, the screen is VFull and
            // hourRule is non-empty; otherwise control falls through and the rule view is hidden.
            if (liveBean != null && liveBean.isPresentServiceOpen()) {
                val liveState: LiveState? = store?.state
                val screen: Screen? = liveState?.screen
                if (screen == Screen.VFull) {
                    if (!TextUtils.isEmpty(action.liveRankListModel.hourRule)) {
                        mLiveAnchorRankListPage?.showRuleView()
                        return
                    }
                }
            }
            mLiveAnchorRankListPage?.hideRuleView()
        } else if (action is LiveRankAction.LiveRankListResultError) {
            if (TextUtils.equals("1_hour", "" + action.type + "_" + action.scope)) {
                // A failed hourly request also hides the rule view.
                mLiveAnchorRankListPage?.hideRuleView()
            }
        } else if(action is LiveAction.IMAction.IMPushLiveClose){
            // Live close, an explicit close and detach all run the same teardown.
            dismissList()
        } else if (action is LiveAction.LiveRankAction.CloseRankWindow) {
            dismissList()
        } else if (action is LiveAction.CoreAction.Detach) {
            dismissList()
        }

    }

}
