/*
 * Shows a popup panel that lists exclusive consult options for the current live room. The panel is
 * driven by actions on the shared LiveState store. The plugin subscribes in onCreate. An
 * open-panel action builds a fresh root view, sizes the popup for the horizontal full-screen or
 * portrait layout, queues it through the popup exclusion manager and dispatches a list request.
 * Result actions update the root view only while the popup is showing, and orientation actions
 * resize it. Every dismissal passes through the dismiss listener, which frees the exclusion slot,
 * shows the other panels again and destroys the root view.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist

import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import android.view.Gravity
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveExclusiveConsultListResp
import com.baidu.searchbox.live.consult.paylink.consultlist.view.ExclusiveConsultRootView
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.ExclusiveConsultPopupWindow
import java.io.IOException
import org.json.JSONException

class LiveExclusiveConsultListPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * Assigned from the manager in onCreate; until then every store?.dispatch here is a no-op.
     */
    var store: Store<LiveState>? = null
    private var popWindow: ExclusiveConsultPopupWindow? = null
    private var mRootView: ExclusiveConsultRootView? = null
    private var mResp: LiveExclusiveConsultListResp? = null
    /**
     * "-1" marks the opening request; showPopList resets it on each open, and a service tag click
     * overwrites it.
     */
    private var mTagId: String? = "-1"
    /**
     * May be null, in which case onClickMine opens nothing but still closes the panel.
     */
    private var service = ServiceManager.getService(RouterService.SERVICE_REFERENCE) as RouterService?


    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        popWindow = ExclusiveConsultPopupWindow(context)
        // Runs on every dismissal of the popup, whatever triggered it, so the cleanup below
        // happens once per close.
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                PopupExclusionManagerMap.getInstance().unDisplay(
                    "live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL
                )
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                dismissConsultList()
            }
        })
    }

    /**
     * Unsubscribing first means no later action can reopen the panel; the dismiss() call then runs
     * the listener's cleanup.
     */
    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        popWindow?.dismiss()
    }

    private fun dismissConsultList() {
        // dismiss() re-enters here through the dismiss listener; by then isShowing is false, so
        // the nested call only destroys the root view. The listener's Show(true) dispatch undoes
        // the Show(false) sent in showPopList.
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        // Runs even when the popup was already hidden (for example on IMPushLiveClose). mRootView
        // is not cleared, so the same view can receive onDestroy more than once.
        mRootView?.onDestroy()
    }

    private fun handleLand() {
        // A hidden popup is left alone and is sized again on the next showPopList. If popWindow is
        // null, the body runs but each popWindow call does nothing.
        if (popWindow == null || popWindow!!.isShowing) {
            mRootView?.isScreenHFull(true)
            popWindow?.contentView = mRootView?.getRootView()
            // Side-panel layout: a fixed 360 dp width converted to pixels and the full display
            // height, matching the HFull branch of showPopList.
            val width =
                DeviceUtil.ScreenInfo.dp2px(context, 360f)
            val height =
                DeviceUtil.ScreenInfo.getDisplayHeight(context)
            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
            popWindow?.update(width, height)
        }
    }


    private fun handlePort() {
        if (popWindow == null || popWindow!!.isShowing) {
            mRootView?.isScreenHFull(false)
            val width =
                DeviceUtil.ScreenInfo.getDisplayWidth(context)
            val height =
                (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
            popWindow?.update(width, height)
        }
    }

    private fun requestList(tag: String?) {
        // Without a liveBean there is no room id, so no request is sent.
        val liveBean: LiveBean = store?.state?.liveBean ?: return
        val params =
            LiveConsultListParams.ExculsiveConsultListParams(liveBean.roomId, tag)
        // The request goes out as an action; its outcome returns through subscribe as
        // ExclusiveConsultListResultSuccess or ExclusiveConsultListResultError.
        store?.dispatch(LiveAction.RequestAction(params))
    }

    // "-1" is the default tag used for the first request after opening
    private fun isInitRequest(): Boolean {
        return "-1" == mTagId
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (LiveSdkRuntime.isDebug) {
            val s =
                " onConfigurationChanged " + newConfig.screenWidthDp + " orientation:" + newConfig.orientation
        }
    }

    override fun subscribe(state: LiveState) {
        // Called for every state change; only the action carried with it is inspected here.
        val action: Action? = state.action
        when (action) {
            is ConsultAction.OpenExclusiveConsultListPanel -> {
                showPopList()
            }
            is ConsultAction.ExclusiveConsultListResultSuccess -> {
                // Stored even when the panel is hidden, so onClickDesc and onClickMine read the
                // latest response.
                mResp = action.liveConsultListResp
                if (mResp != null && popWindow != null
                    && popWindow!!.isShowing && mRootView != null
                ) {
                    // The flag is true while mTagId is still "-1", that is, for the opening
                    // request or a reload before any tag was clicked.
                    mRootView!!.showSuccess(mResp!!, isInitRequest())
                }
            }
            is LiveAction.Orientation -> {
                if (action.ori == Configuration.ORIENTATION_PORTRAIT) {
                    handlePort()
                } else {
                    handleLand()
                }
            }
            is ConsultAction.ExclusiveConsultListResultError -> {
                if (popWindow != null && popWindow!!.isShowing) {
                    mRootView?.showErrorView()
                }
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissConsultList()
            }
            is LiveAction.CoreAction.Detach -> {
                // Clearing the response keeps the description and "mine" links of a detached room
                // from being used.
                mResp = null
            }
        }
    }

    private fun showPopList() {
        val roomId: String? = store?.state?.liveBean?.roomId
        // Without a room id the panel never opens and no request is made.
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // Opening again while the panel is already showing does nothing, so the current tag and
        // view are kept.
        if (popWindow == null || !popWindow!!.isShowing()) {
            mTagId = "-1"
            mRootView = ExclusiveConsultRootView(context)
            // Chooses between the 360 dp side panel and the 70% bottom sheet, as handleLand and
            // handlePort do.
            val isScreenHFull = store?.state?.screen == Screen.HFull
            mRootView?.isScreenHFull(isScreenHFull)
            mRootView?.showLoading()
            popWindow?.contentView = mRootView?.getRootView()
            if (isScreenHFull) {
                popWindow?.setWidth(DeviceUtil.ScreenInfo.dp2px(context, 360F))
                popWindow?.height = DeviceUtil.ScreenInfo.getDisplayHeight(context)
                popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani
            } else {
                popWindow?.setWidth(DeviceUtil.ScreenInfo.getDisplayWidth(context))
                popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
                popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani
            }
            // Showing is queued through the exclusion manager, so onShow may run later, after the
            // code below has already requested data.
            PopupExclusionManagerMap.getInstance().display(
                "live_home",
                object : PopupExclusionManagerMap.Operation(
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3, true, true, true, System.currentTimeMillis()
                ) {
                    override fun onShow(haveWaited: Boolean) {
                        // Checked again because the popup may have been shown while this operation
                        // waited in the queue.
                        if (popWindow == null || !popWindow!!.isShowing) {
                            // Anchored at the bottom right of the activity's decor view; when the
                            // context is not an Activity, the anchor passed is null.
                            popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.BOTTOM or Gravity.RIGHT,0,0
                            )
                        }
                    }
                })

            // Only warns the user; the request below is still dispatched.
            if (!NetWorkUtils.isNetworkConnected()) {
                val error = context!!.resources.getString(R.string.liveshow_shopping_list_no_network)
                ToastUtils.show(error, 1)
            }
            mRootView!!.setOnPageEventListener(mClickListener)
            requestList(mTagId)
            // Hides the other panels while this one is open; the dismiss listener dispatches
            // Show(true) to restore them.
            store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
            store?.dispatch(LiveUbcExtAction.ShowAskAnswerWindow)
        }
    }

    private val mClickListener: ExclusiveConsultRootView.OnPageEventListener = object : ExclusiveConsultRootView.OnPageEventListener {
        override fun onServiceTagClick(tag: String?) {
            // Stored before the request so that later reloads use this tag and showSuccess no
            // longer treats results as the opening load.
            mTagId = tag
            requestList(tag)
        }

        override fun loadData() {
            requestList(mTagId)
        }

        override fun onClickDesc() {
            // Guards against a double tap opening the description twice.
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            if (mResp == null || TextUtils.isEmpty(mResp!!.consultInstructions)) {
                return
            }
            store?.dispatch(
                ConsultAction.ShowConsultIntruduceAction(mResp!!.consultInstructions, "1v1")
            )
            // The description is dispatched first, then the list closes.
            dismissConsultList()
        }

        override fun onClickJumpTbean() {
            // A logged-in user is sent to the recharge page and the panel closes. Otherwise the
            // panel stays open while login is requested.
            if (AccountManager.isLogin()) {
                val buyTBeanActivityConfig =
                    BuyTBeanActivityConfig(context, 0, "", true, "consult_list", false)
                store?.dispatch(
                    LiveAction.BuyTBeanAction.FirstChargeOperatePositionClick(
                        buyTBeanActivityConfig.getIntent()
                    )
                )
                dismissConsultList()
            } else {
                if (store?.state?.screen is Screen.HFull) {
                    // In horizontal full screen, the layout is forced to portrait before the login
                    // action is dispatched.
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(object : LiveAction.Login {})
            }
        }

        override fun onClickMine() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            if (mResp == null || TextUtils.isEmpty(mResp!!.mineConsult)) {
                return
            }
            // Opens the response's mineConsult target through the router service; the two checks
            // above stop empty or repeated taps.
            service?.invoke(context, mResp!!.mineConsult)
            dismissConsultList()
        }

        override fun onScheme(scheme: String?) {
            // Schemes from the list are forwarded to the store's router handling without changing
            // the panel.
            val action = LiveAction.RouterAction(scheme)
            store?.dispatch(action)
        }

        override fun onUbc(action: com.baidu.searchbox.live.consult.ConsultAction) {
            // Logging actions from the root view are passed to the store unchanged.
            store?.dispatch(action)
        }
    }
}
