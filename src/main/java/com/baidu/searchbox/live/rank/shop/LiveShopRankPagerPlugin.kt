/*
 * Shows the anchor and shopping rank lists in a popup window driven by LiveStore actions. onCreate
 * subscribes to the store and builds one LivePopupWindow whose dismiss listener shows the panel
 * again and releases the "live_home" exclusion slot. Each entrance action calls showPopList, which
 * builds a fresh LiveShopRankListPagerView, sizes the window for the current screen and asks the
 * exclusion manager to show it. subscribe passes every state to the open page, toggles its rule
 * view when list results arrive, and closes the window on close, detach or live-close actions.
 * dismissList is the shared teardown: it closes the window and destroys the page.
 */
package com.baidu.searchbox.live.rank.shop

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.PopupWindow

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
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.data.LiveShopRankListModel
import com.baidu.searchbox.live.rank.shop.view.LiveShopRankListPagerView
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

import java.io.IOException

import org.json.JSONException

class LiveShopRankPagerPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Page for the current opening; replaced on each showPopList and destroyed by dismissList, so
     * it is null until the first opening.
     */
    private var mLiveShopRankListPage: LiveShopRankListPagerView? = null

    /**
     * Created once in onCreate and reused for every opening; before that, every call on it is a
     * null-safe no-op.
     */
    private var popWindow: LivePopupWindow? = null

    var store: LiveStore? = null
    /**
     * Last model from LiveRankListResultSuccess.
     */
    private var liveRankListModel: LiveRankListModel? = null
    /**
     * Written by both the shop and the consult result actions, so it holds whichever arrived last.
     */
    private var liveShopRankListModel: LiveShopRankListModel? = null



    val currentRuleUrl: String
        get() = ""

    /**
     * Callbacks from the page: rule clicks open the rank introduction, and tab clicks only log
     * events.
     */
    private val onClickListener = object : LiveShopRankListPagerView.OnClickListener {
        override fun onRuleClick() {
            // A null or empty help URL returns without dispatching, logging or dismissing
            // anything.
            if (mLiveShopRankListPage?.curHelpUrl == null || TextUtils.isEmpty(mLiveShopRankListPage?.curHelpUrl)) {
                return
            }
            store?.dispatch(LiveAction.LiveRankAction.RankIntroductionClicked(mLiveShopRankListPage?.curHelpUrl?: throw NullPointerException()))
            // curRankType 1 is logged as the anchor rank window and 2 as the shopping rank window;
            // other types log nothing.
            if (mLiveShopRankListPage != null && mLiveShopRankListPage!!.curRankType == 1) {
                store?.dispatch(LiveUbcExtAction.ClickAnchorRankWindow(1, null, "rule"))
            } else if (mLiveShopRankListPage != null && mLiveShopRankListPage!!.curRankType == 2) {
                store?.dispatch(LiveUbcExtAction.ClickShoppingRankWindow(2, null, "rule"))
            }
            // The list closes before the introduction is shown, and the exclusion slot is released
            // here as well as in the dismiss listener.
            dismissList()
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
        }

        override fun onTabClick() {
            // Events are logged only when the page reports a size of 2.
            if (mLiveShopRankListPage?.size == 2) {
                if (mLiveShopRankListPage != null && mLiveShopRankListPage!!.curRankType == 1) {
                    store?.dispatch(LiveUbcExtAction.ShowAnchorRankWindow(1))
                    store?.dispatch(LiveUbcExtAction.ClickAnchorRankWindow(1, null, "ranktab"))
                } else if (mLiveShopRankListPage != null && mLiveShopRankListPage!!.curRankType == 2) {
                    store?.dispatch(LiveUbcExtAction.ShowShoppingRankWindow(2))
                    store?.dispatch(LiveUbcExtAction.ClickShoppingRankWindow(2, null, "ranktab"))
                }
            }
        }
    }


    /**
     * Shared teardown for every close path. The window is dismissed only while it is showing,
     * which lets the dismiss listener call this again without recursion.
     */
    private fun dismissList() {
        if (popWindow?.isShowing == true) {
            popWindow?.dismiss()
        }
        if (mLiveShopRankListPage != null) {
            mLiveShopRankListPage?.onDestroy()
        }
    }

    /**
     * Opens the list for rankModel; the entrance actions pass 2 for anchor and 1 for shop.
     */
    private fun showPopList(rankModel: Int) {
        val roomId = store?.state?.liveBean?.roomId
        // A null store gives a null roomId, which TextUtils.isEmpty treats as empty, so the method
        // returns before the store!! below.
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // A second entrance click while the list is open does not rebuild the page.
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }
        // 初始化页面
        mLiveShopRankListPage = LiveShopRankListPagerView(context, null, 0, rankModel, store!!)
        // 设置点击回调
        mLiveShopRankListPage?.setOnRuleClickListener(onClickListener)

        // HFull is the horizontal full-screen mode; it selects a right-side drawer layout instead
        // of a bottom sheet.
        val isHFull = store?.state?.screen == Screen.HFull

        mLiveShopRankListPage?.isScreenHFull(isHFull)

        // The window's content is swapped to the new page on every opening.
        popWindow?.setContentView(mLiveShopRankListPage?.getRootView())

        if (isHFull) {
            // 360dp becomes pixels for this device; at density 3.0 that gives 1080 px, at full
            // height.
            popWindow?.setWidth(DeviceUtil.ScreenInfo.dp2px(context, 360f))
            popWindow?.setHeight(WindowManager.LayoutParams.MATCH_PARENT)
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_full_ani)
        } else {
            popWindow?.setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            // The bottom sheet is 70% of the display height; a 2000 px display gives 1400 px.
            val height = DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f
            popWindow?.setHeight(height.toInt())
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_half_ani)
        }


        // The window is shown only from onShow, when the exclusion manager grants the "live_home"
        // slot, so it may appear later than this call.
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                        3, true, true, true, System.currentTimeMillis()) {
                    override fun onShow(haveWaited: Boolean) {
                        // The slot may be granted after waiting, so the window is checked again
                        // before it is shown.
                        if (popWindow != null && popWindow!!.isShowing) {
                            return
                        }
                        if (popWindow != null) {
                            val activity = context as? Activity
                            val view = activity?.window?.decorView
                            // Anchored to the activity's decor view; if context is not an
                            // Activity, view is null.
                            popWindow?.showAtLocation(view, if (isHFull) Gravity.RIGHT else Gravity.BOTTOM, 0, 0)
                        }
                    }
                })
        // Without a network only a toast is shown; the window still opens and the request below is
        // still made.
        if (!NetWorkUtils.isNetworkConnected()) {
            val INT = context.resources.getString(R.string.liveshow_shopping_list_no_network)
            ToastUtils.show(INT, 1)
        }
        // Loads the first list, index 0, for the new page.
        mLiveShopRankListPage?.requestList(0)
        // The panel stays hidden while the list is open. The dismiss listener restores it when the
        // window closes.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false)) // 在显示列表时，隐藏panelView
        // rankModel 1 logs the shopping window event and 2 logs the anchor window event.
        if (rankModel == 1) {
            store?.dispatch(LiveUbcExtAction.ShowShoppingRankWindow(2))
        } else if (rankModel == 2) {
            store?.dispatch(LiveUbcExtAction.ShowAnchorRankWindow(1))
        }
    }

    /**
     * Window size is fixed in showPopList, so an open list is closed rather than resized; the next
     * opening uses the new screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissList()
    }

    override fun onCreate() {
        super.onCreate()
        // store stays null if the manager's store is not a LiveStore, and later store calls then
        // do nothing.
        store = manager.getStore<LiveState>() as LiveStore?


        store?.subscribe(this)
        popWindow = LivePopupWindow()
        // Focusable plus outside-touchable lets a tap outside close the window, which goes through
        // the dismiss listener below.
        popWindow?.setFocusable(true)
        popWindow?.setTouchable(true)
        popWindow?.setOutsideTouchable(true)
        popWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        popWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        // Transparent background, so only the page's own views are visible.
        popWindow?.setBackgroundDrawable(ColorDrawable(0))
        // Covers every dismissal path, including outside touches. The panel is shown again and the
        // exclusion slot is released so other home panels can show again. dismissList only calls
        // dismiss() while the window is showing, so this does not loop.
        popWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
            dismissList()
            PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
        })
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // The list is closed before unsubscribing, so the dismiss listener can still dispatch to
        // the store.
        dismissList()
        store?.unsubscribe(this)
    }


    override fun onPause() {
        super.onPause()

        // While the list is showing, animation style 0 followed by update() applies the change to
        // the open window, so later closes play no animation. This is skipped when
        // DeviceUtil.OSInfo.isHuaWeiMate9() is true.
        if (popWindow?.isShowing == true && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.animationStyle = 0
            popWindow?.update()
        }
    }


    override fun subscribe(state: LiveState) {
        // Every state reaches the open page before the action is handled; with no page this does
        // nothing.
        mLiveShopRankListPage?.render(state)
        val action = state.action

        when (action) {
            is LiveAction.LiveRankAction.TopAnchorRankEntranceClicked -> {
                // Consult and regular rooms both open rank model 2.
                if (state.liveBean?.isConsultLive == true) {
                    showPopList(2)
                } else {
                    showPopList(2)
                }
            }

            is LiveAction.LiveRankAction.TopShopRankEntranceClicked -> {
                showPopList(1)
            }

            is LiveRankAction.LiveRankListResultSuccess -> {
                liveRankListModel = action.liveRankListModel
                if (state.liveBean?.isPresentServiceOpen == true) {
                    // The rule view is shown only when the present service is open, the screen is
                    // VFull and the result has a non-empty rule text; otherwise it is hidden.
                    if (store?.state?.screen == Screen.VFull && !TextUtils.isEmpty(action.liveRankListModel.hourRule)) {
                        // Index 0 is the hourly anchor list, 1 is the shop list and 2 is the
                        // consult list.
                        mLiveShopRankListPage?.showRuleView(0)
                        // Returning here skips the hideRuleView call below.
                        return
                    }
                }
                mLiveShopRankListPage?.hideRuleView(0)
            }

            is LiveRankAction.LiveShopRankListResultSuccess -> {
                liveShopRankListModel = action.liveRankListModel
                if (state.liveBean?.isPresentServiceOpen == true) {
                    if (store?.state?.screen == Screen.VFull && !TextUtils.isEmpty(action.liveRankListModel.rank_help)) {
                        mLiveShopRankListPage?.showRuleView(1)
                        return
                    }
                }
                mLiveShopRankListPage?.hideRuleView(1)
            }

            is LiveRankAction.LiveConsultRankListResultSuccess -> {
                liveShopRankListModel = action.liveRankListModel
                if (state.liveBean?.isPresentServiceOpen == true) {
                    if (store?.state?.screen == Screen.VFull && !TextUtils.isEmpty(action.liveRankListModel.rank_help)) {
                        mLiveShopRankListPage?.showRuleView(2)
                        return
                    }
                }
                mLiveShopRankListPage?.hideRuleView(2)
            }

            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissList()
            }

            is LiveAction.LiveRankAction.CloseRankWindow, is LiveAction.CoreAction.Detach -> {
                // Explicit close and detach use the same teardown as live close, so the dismiss
                // listener also shows the panel again.
                dismissList()
            }
        }
    }


}
