/*
 * Shows a coupon list in a popup window over a live room and routes its events through the shared
 * live store. The plugin subscribes to the store in onCreate. An entrance-click action opens the
 * window, builds a fresh list page and dispatches a list request, and later result actions
 * carrying source "coupon" are passed to that page. The listener object turns taps on the page
 * into store actions for reloading, receiving coupons, routing and reports. Showing goes through
 * the popup exclusion manager, and the window's dismiss listener undoes that registration on any
 * close path.
 */
package com.baidu.searchbox.live.coupon

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.coupon.view.LiveCouponListPage
import com.baidu.searchbox.live.data.myCouponScheme
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow
import org.json.JSONException
import java.io.IOException

class LiveCouponPlugin : AbsPlugin(), Subscription<LiveState> {

    /** 优惠券 popWindow */
    private var popWindow: LivePopupWindow? = null
    /**
     * Assigned from the manager in onCreate and null before that, so every dispatch made earlier
     * through the safe calls is silently skipped.
     */
    var store: Store<LiveState>? = null
    /**
     * Set from the last entrance click and used for both the page's type and the first list
     * request. Reloads from the page pass their own type instead.
     */
    private var couponType = 0
    /** 优惠券列表落地页 */
    private var mCouponListPage: LiveCouponListPage? = null

    /**
     * Window size, gravity and animation are fixed when the list opens according to the screen
     * mode, so a configuration change closes the list rather than leaving a stale layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissCouponList()
    }

    /**
     * Subscribes before the window exists. A state delivered meanwhile only finds popWindow null,
     * and every window access checks for null.
     */
    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        // The page can take text input, while SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from
        // resizing or moving the panel.
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        // A background drawable is set so that outside touches reach the window and can dismiss
        // it.
        popWindow?.setBackgroundDrawable(ColorDrawable(0))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Releases the LIVE_HOME_PANEL slot that showPopList claimed through display(), so
                // other queued panels can appear.
                PopupExclusionManagerMap.getInstance().unDisplay(
                    "live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL
                )
                // Every dismissal restores the other panels and tears down the list page.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                mCouponListPage?.onDestroy()
            }
        })
    }

    /**
     * Closes the list first so the dismiss listener still runs its cleanup before the base plugin
     * is torn down. The store subscription is dropped last.
     */
    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        dismissCouponList()
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Every branch keys on the action type of the new state. List results are applied only while
     * the window is showing, and all result branches ignore actions whose source is not "coupon".
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveCouponAction.CouponEntranceClicked) {
            couponType = action.couponType
            showPopList()
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissCouponList()
        } else if (action is LiveCouponAction.CouponListResultSuccess) {
            val liveCouponListModel = action.liveCouponListModel
            if (popWindow != null && popWindow!!.isShowing && TextUtils.equals(
                    action.source,
                    "coupon"
                )
            ) {
                mCouponListPage?.showSuccess(liveCouponListModel)
            }
        } else if (action is LiveCouponAction.CouponListResultError) {
            if (popWindow != null && popWindow!!.isShowing && TextUtils.equals(
                    action.source,
                    "coupon"
                )
            ) {
                mCouponListPage?.setOnError()
            }
        } else if (action is LiveCouponAction.ReceiveCouponResultSuccess) {
            if (TextUtils.equals(action.source, "coupon")) {
                mCouponListPage?.updateItemReceiveStatus(action.position, action.coupon_id)
                ToastUtils.show(R.string.liveshow_coupon_list_item_receive_success_text)
            }
        } else if (action is LiveCouponAction.ReceiveCouponResultError) {
            if (TextUtils.equals(action.source, "coupon")) {
                // Each listed error code picks its own toast, and any other code gets the generic
                // failure text. Only 230001 also updates the item's stock status on the page.
                if (action.errorType == 230001) {
                    ToastUtils.show(R.string.liveshow_coupon_list_item_receive_no_stock_text)
                    mCouponListPage?.updateItemStockStatus(action.position, action.coupon_id)
                } else if (action.errorType == 230005) {
                    ToastUtils.show(R.string.liveshow_coupon_list_item_receive_overdue_text)
                } else if (action.errorType == 230006) {
                    ToastUtils.show("任务还未完成")
                } else {
                    ToastUtils.show(R.string.liveshow_coupon_list_item_receive_failed_text)
                }
            }
        }
    }

    /**
     * 弹出优惠券列表页
     */
    private fun showPopList() {
        // A missing or empty room id means there is no room to query, so nothing is shown or
        // requested.
        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }

        // A second entrance click while the list is open is ignored, so it neither rebuilds the
        // page nor sends another request.
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }

        // Each opening gets a new page instance. The previous one is only reachable through this
        // field and is replaced here.
        mCouponListPage = LiveCouponListPage(context)
        val screen = store?.state?.screen
        val fullScreen = screen == Screen.HFull
        mCouponListPage?.isScreenHFull(fullScreen)
        mCouponListPage?.showLoading()

        popWindow?.contentView = mCouponListPage?.rootView

        if (fullScreen) {
            // In horizontal full screen the panel is a 360dp strip at the right edge. At a density
            // of 3 that is 1080 px wide, at full height.
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360.0f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.animationStyle = R.style.liverecord_layer_bottom_anim
        } else {
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Otherwise the panel spans the width at 70% of the display height. For a 2000 px
            // display that is 1400 px.
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.animationStyle = R.style.liverecord_layer_bottom_anim
        }
        // Captured by the anonymous operation, whose onShow may run later than this method when
        // the manager makes the panel wait.
        val finalFullScreen = fullScreen
        PopupExclusionManagerMap.getInstance()
            .display("live_home",
                object : PopupExclusionManagerMap.Operation(
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3,
                    true, true, true, System.currentTimeMillis()) {

                    override fun onShow(isHaveWaited: Boolean) {
                        // The manager may call onShow after a delay, so the showing check is
                        // repeated at that point. Gravity matches the size chosen above.
                        if (popWindow != null && popWindow!!.isShowing) {
                            return
                        }
                        popWindow?.showAtLocation(
                            (context as? Activity)?.window?.decorView,
                            if (finalFullScreen) Gravity.RIGHT else Gravity.BOTTOM, 0, 0
                        )
                    }
                })
        // The toast only warns. The request below is still dispatched without a connection.
        if (!NetWorkUtils.isNetworkConnected()) {
            val mToastListNetErrorTips = context.resources.getString(R.string.liveshow_shopping_list_no_network)
            ToastUtils.show(mToastListNetErrorTips, Toast.LENGTH_LONG)
        }

        mCouponListPage?.setOnPageEventListener(onPageEventListener)
        mCouponListPage?.setCouponType(couponType)
        requestList(couponType)

        // Other panels are hidden while the list is open. The dismiss listener restores them with
        // Show(true) whenever the window closes.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }

    private fun dismissCouponList() {
        // Show(true) is dispatched by the dismiss listener only when a showing window is closed,
        // so repeated calls do not dispatch it again.
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        mCouponListPage?.onDestroy()
    }

    private fun requestList(couponType: Int) {
        val coupon = store?.state?.liveBean
        if (coupon != null) {
            store?.dispatch(
                LiveAction.RequestAction(
                    LiveCouponParams.FetchCouponListInfoParams(
                        "coupon",
                        coupon.roomId,
                        couponType
                    )
                )
            )
        }
    }

    /**
     * While the list is showing, the animation style is cleared and update() applies that to the
     * open window, so the next close has no animation. The check excludes one device model.
     */
    override fun onPause() {
        super.onPause()
        if (popWindow != null && popWindow!!.isShowing) {
            if (DeviceUtil.OSInfo.isHuaWeiMate9()) {

            } else {
                popWindow?.animationStyle = 0
                popWindow?.update()
            }
        }
    }

    /**
     * Created with the plugin and attached to each new page in showPopList, so every page shares
     * these callbacks and the current popWindow and store.
     */
    private val onPageEventListener = object : LiveCouponListPage.OnPageEventListener {

        override fun onBindItem(item: LiveCouponItemInfo) {}

        override fun loadDataAction(couponType: Int) {
            requestList(couponType)
        }

        override fun onClickBack() {
            dismissCouponList()
        }

        override fun onClickCardVoucher() {
            store?.dispatch(LiveAction.RouterAction(myCouponScheme))
        }

        // Items with both a shop name and a logo are reported as a shop coupon panel show, and all
        // other items as the generic coupon dialog event with the given value.
        override fun onItemShowReport(item: LiveCouponItemInfo, value: Int) {
            if (!TextUtils.isEmpty(item.shopName) && !TextUtils.isEmpty(item.shopLogo)) {
                store?.dispatch(LiveUbcExtAction.GuoChaoCouponPanel(
                        "show",
                        "coupon_guochao", item))
            } else {
                store?.dispatch(LiveUbcExtAction.LiveCouponDialog("3267", value, "show"))
            }
        }

        // Closes the list before dispatching the task-status action with the item's position, type
        // and id.
        override fun onClickToFinishItem(position: Int, type: Int, couponId: String) {
            popWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            store?.dispatch(LiveCouponAction.CouponListTaskStatus(position, type, couponId))
        }

        override fun onClickItemReceiveBtn(position: Int, item: LiveCouponItemInfo) {
            // Without login, a login action is dispatched in place of the receive request. The
            // outcome of a request returns later to subscribe as a ReceiveCouponResult action.
            if (AccountManager.isLogin()) {
                val couponParams =
                    LiveCouponParams.ReceiveCouponParams("coupon", position, item)
                store?.dispatch(
                    LiveAction.RequestAction(
                        couponParams
                    )
                )

                // The click report is sent only for shop coupons. Generic coupons have no click
                // report here.
                if (!TextUtils.isEmpty(item.shopName) && !TextUtils.isEmpty(item.shopLogo)) {
                    store?.dispatch(LiveUbcExtAction.GuoChaoCouponPanel(
                            "click",
                            "coupon_guochao", item))
                }
            } else {
                store?.dispatch(object: LiveAction.Login {})
            }
        }

    }

}
