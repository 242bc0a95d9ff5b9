/*
 * Shows a viewer rank list in a popup when the store reports a click on the top bar viewer count.
 * It closes the list on a live-close push, an explicit close action, a configuration change, the
 * popup's own dismissal or plugin destroy. The plugin subscribes to the LiveStore in onCreate and
 * passes every state to the open list page so it can re-render. Opening builds a fresh page, sizes
 * the popup for the screen mode, requests the list and hides other panels; closing destroys the
 * page and shows the panels again.
 */
package com.baidu.searchbox.live.rank.user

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
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.rank.user.view.LiveUserRankListPage
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

class LiveUserRankPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Set in onCreate; showPopList returns early while it is null, before the page is built with
     * it.
     */
    private var store: LiveStore? = null
    /**
     * Non-null only while a list is open, so dismissList also uses it to tell whether there is
     * anything to tear down.
     */
    private var mLiveUserRankListPage: LiveUserRankListPage? = null
    private var popWindow: LivePopupWindow? = null

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore<LiveState>() as LiveStore?
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.apply {
            isFocusable = true
            isTouchable = true
            isOutsideTouchable = true
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Outside touches also dismiss the popup, and this listener sends that path through
            // dismissList so the page is destroyed and the panels come back.
            setOnDismissListener {
                dismissList()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        dismissList()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Render runs before the action is handled, so the state that opens the list is not
        // rendered into the page created for it.
        mLiveUserRankListPage?.render(state)
        when (state.action) {
            is LiveAction.LiveRankAction.TopbarViewerNumberClicked -> {
                showPopList()
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissList()
            }
            is LiveAction.LiveRankAction.CloseRankWindow -> {
                dismissList()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The popup's size and side depend on orientation, so it is closed rather than resized.
        dismissList()
    }

    private fun dismissList() {
        popWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // Clearing the field before onDestroy makes the nested call from the dismiss listener skip
        // this block, so Show(true) is dispatched once per opened list.
        mLiveUserRankListPage?.let {
            mLiveUserRankListPage = null
            it.onDestroy()
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
        }
    }

    private fun showPopList() {
        val state: LiveState = store?.state ?: return
        val roomId: String = state.liveBean?.roomId ?: return
        if (TextUtils.isEmpty(roomId)) {
            return
        }

        // Avoids stacking a second page over an already open list.
        if (popWindow?.isShowing == true) {
            return
        }
        val context = context
        mLiveUserRankListPage = LiveUserRankListPage(context = context, mStore = store!!)
        val isLandscape = store?.state?.screen == Screen.HFull
        mLiveUserRankListPage?.isScreenHFull(isLandscape)
        if (popWindow != null) {
            popWindow!!.setContentView(mLiveUserRankListPage?.getRootView())
        }
        // In HFull the list is a 360dp panel on the right edge. Otherwise it is full width and 70%
        // of the display height; a 2000px display gives 1400px.
        if (isLandscape) {
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
        }

        popWindow?.let {
            val decorView = (context as? Activity)?.window?.decorView
            it.showAtLocation(decorView, if (isLandscape) Gravity.RIGHT else Gravity.BOTTOM, 0, 0)
        }

        // The toast only warns; the list is still requested below.
        if (!NetWorkUtils.isNetworkConnected()) {
            val noNetworkTip = context.resources.getString(R.string.liveshow_shopping_list_no_network)
            ToastUtils.show(noNetworkTip, Toast.LENGTH_LONG)
        }
        mLiveUserRankListPage?.requestList(0)
        store?.dispatch(LiveUbcExtAction.ShowUserRankWindow(rankType = 1))
        // Panels are hidden while the list is open; dismissList shows them again when the list
        // closes.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }
}
