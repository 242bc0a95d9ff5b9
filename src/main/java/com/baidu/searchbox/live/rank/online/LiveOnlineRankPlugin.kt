/*
 * Shows the online audience rank list in a popup when the top bar's viewer number is clicked, but
 * only after a resource success state has turned the "online_audience" switch on. The plugin
 * subscribes to the LiveStore in onCreate and builds one LivePopupWindow there. Each time
 * showPopList runs, it builds a new LiveOnlineRankListPage as that popup's content. Showing goes
 * through PopupExclusionManagerMap under "live_home", and the popup's dismiss listener releases
 * that slot and restores the panel. Every store state is passed to the current page for rendering,
 * and close, detach or configuration changes dismiss the popup.
 */
package com.baidu.searchbox.live.rank.online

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
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.online.view.LiveOnlineRankListPage
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

import java.io.IOException

import org.json.JSONException

class LiveOnlineRankPlugin : AbsPlugin(), Subscription<LiveState> {
    var store: LiveStore? = null
    private var mLiveOnlineRankListPage: LiveOnlineRankListPage? = null
    private var popWindow: LivePopupWindow? = null
    private var liveRankListModel: LiveRankListModel? = null
    /**
     * Stays false until a ResSuccess state sets it, and while false, clicks on the viewer number
     * do nothing.
     */
    private var isOnlineAudienceOn = false

    /**
     * Also runs from the dismiss listener after dismiss() has closed the popup, where isShowing is
     * already false, so only the page's onDestroy runs there.
     */
    private fun dismissList() {
        popWindow?.let { popWindow ->
            if (popWindow.isShowing) {
                popWindow.dismiss()
            }
        }
        mLiveOnlineRankListPage?.onDestroy()
    }

    private fun showPopList() {
        val roomId = store?.state?.liveBean?.roomId
        // Without a room id there is nothing to request, so no popup is prepared.
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // Keeps a second click from building a new page while the popup is still open.
        if (popWindow?.isShowing == true) {
            return
        }

        val ctx = context
        // A new page is created for each opening and replaces the old page as the popup content
        // below.
        mLiveOnlineRankListPage = LiveOnlineRankListPage(ctx, mStore = store!!).apply {
            setOnRuleClickListener(onClickListener)
        }

        val screen = store?.state?.screen
        val isHFullScreen = screen == Screen.HFull
        mLiveOnlineRankListPage?.isScreenHFull(isHFullScreen)
        popWindow?.contentView = mLiveOnlineRankListPage?.rootView
        // In horizontal full screen the panel is 360dp wide, full height, shown at the right and
        // without the rule view. Otherwise it is full width at the bottom with 70% of the display
        // height, so a 2000 px display gives 1400 px.
        if (isHFullScreen) {
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
            mLiveOnlineRankListPage?.hideRuleView()
        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
        }
        // The exclusion manager decides when onShow runs, so showing the popup may be deferred
        // while another live_home panel holds the slot.
        PopupExclusionManagerMap.getInstance().display(
            "live_home",
            object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3, true, true, true, System.currentTimeMillis()) {
                override fun onShow(haveWaited: Boolean) {
                    // onShow can come after a wait, so the popup is checked again before it is
                    // shown.
                    if (popWindow != null && popWindow!!.isShowing()) {
                        return
                    }
                    popWindow?.also {
                        // If context is not an Activity, the parent view passed to showAtLocation
                        // is null.
                        val activity: Activity? = context as? Activity
                        it.showAtLocation(
                            activity?.window?.decorView,
                            if (isHFullScreen) Gravity.RIGHT else Gravity.BOTTOM,
                            0, 0)
                    }
                }
            })

        // Without a network the toast only warns, and the list request is still made.
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(context.resources.getString(R.string.liveshow_shopping_list_no_network), Toast.LENGTH_LONG)
        }
        mLiveOnlineRankListPage?.requestList()
        // Hides the other panel while the list is up, and the dismiss listener dispatches
        // Show(true) to bring it back.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        store?.dispatch(LiveUbcExtAction.ShowOnlineRankWindow(0))
    }

    /**
     * Size and gravity were chosen for the old screen mode, so any configuration change closes the
     * popup instead of resizing it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissList()
    }

    override fun onCreate() {
        super.onCreate()
        store = (manager.store as LiveStore?)?.also {
            it.subscribe(this)
        }
        // The window is created once here and reused for every opening, and only its content and
        // size change.
        popWindow = LivePopupWindow()
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                dismissList()
                PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                // Restores the panel that showPopList hid with Show(false), however the popup closed.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
            }
        })
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        val popUpwindow = popWindow
        if (popUpwindow == null || !popWindow!!.isShowing) {
            return
        }
        // Clearing the animation style and calling update stops the popup from animating when the
        // page pauses, except on devices the DeviceUtil OS check singles out.
        if (!DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popUpwindow.animationStyle = 0
            popUpwindow.update()
        }
    }

    private val onClickListener = object : LiveOnlineRankListPage.OnClickListener {
        override fun onRuleClick() {
            liveRankListModel?.let {
                // Nothing happens until a rank list result has supplied a model with an hour rule.
                if (it.hourRule == null || store == null) {
                    return
                }
                store?.dispatch(LiveAction.LiveRankAction.RankIntroductionClicked(it.hourRule!!))
            }
        }
    }

    /**
     * Every state is rendered on the current page first, and then the action type picks a
     * reaction, while other actions only render.
     */
    override fun subscribe(state: LiveState) {
        mLiveOnlineRankListPage?.render(state)
        when (state.action){
            is LiveAction.CoreAction.ResSuccess -> {
                // 读取在线观众榜开关
                isOnlineAudienceOn = state.liveBean?.funcSwitchInfo?.isSwitchOpen("online_audience") ?: false
            }
            is LiveRankAction.LiveRankListResultSuccess -> {
                // The rule button reads the hour rule of the latest rank list result.
                liveRankListModel = state.action.liveRankListModel
            }
            is LiveAction.LiveRankAction.TopbarViewerNumberClicked -> {
                if (!isOnlineAudienceOn) {
                    return
                }
                // showPopList runs only when the switch is open.
                showPopList()
            }
            is LiveAction.IMAction.IMPushLiveClose, is LiveAction.LiveRankAction.CloseRankWindow, is LiveAction.CoreAction.Detach -> {
                dismissList()
            }
        }
    }
}
