/*
 * Shows a coupon picker popup over a live room when a coupon-entrance action arrives through the
 * store, requests the coupon list, and fills the page when the result action comes back. The
 * plugin subscribes to the store in onCreate and reacts in subscribe. An entrance click records
 * the pay type, the preset coupon id and the discount, opens the popup and dispatches a list
 * request, while success and error actions only touch the page while the popup is showing. Picking
 * a coupon dispatches a price-change action and closes the popup, and closing it dispatches
 * Show(true) to bring the panel back.
 */
package com.baidu.searchbox.live.consult.coupon

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponItemInfo
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponParams
import com.baidu.searchbox.live.consult.coupon.view.LiveConsultCouponListPage
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.views.EnumPayType
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

class LiveConsultCouponPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Id of the coupon treated as selected; it is sent with each list request and matched against
     * returned items to mark the selection, and an empty string means none.
     */
    private var couponId: String = ""
    private var isUseYYCoin: Boolean = false
    private var enumPayType: EnumPayType? = null
    /**
     * Discount fee of the current coupon, computed with the isUseYYCoin flag; it falls back to 0
     * whenever no coupon or matching item is found.
     */
    private var platformDiscountPrice: Int = 0
    private var popWindow: LivePopupWindow? = null
    private var mCouponListPage: LiveConsultCouponListPage? = null
    private var consultConfInfo: LiveConsultListConfInfo? = null
    var store: Store<LiveState>? = null

    private val onPageEventListener = object : LiveConsultCouponListPage.OnPageEventListener {
        override fun closeBtnClick() {
            dismissCouponList()
        }

        override fun onBindItem(item: LiveConsultCouponItemInfo) {

        }

        // A null item clears the selection, setting the price to 0 and couponId to empty, and the
        // change action is still dispatched with that null item.
        override fun onClickItemReceiveBtn(position: Int, item: LiveConsultCouponItemInfo?) {
            platformDiscountPrice = item?.getDiscountPriceFee(isUseYYCoin) ?: 0
            couponId = item?.couponId ?: ""
            store?.dispatch(LiveConsultCouponAction.ChangePlatformDiscountPrice(item, enumPayType))
            dismissCouponList()
        }

        override fun loadDataAction() {
            requestList()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Every later dispatch uses a safe call, so while the store is null nothing is dispatched
        // or received.
        store = manager.getStore()
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        // Being focusable and outside-touchable with a transparent background lets a tap outside
        // close the popup, which runs the dismiss listener below.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Undoes the Show(false) dispatched when the popup opened.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                dismissCouponList()
            }
        })
    }

    private fun dismissCouponList() {
        // Dismissing the popup fires the dismiss listener, which sends the panel Show dispatch once
        // per display and calls back into this method, while the page's onDestroy can run on both
        // passes.
        if (popWindow != null && popWindow?.isShowing!!) {
            popWindow?.dismiss()
        }
        mCouponListPage?.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener first keeps teardown from dispatching Show(true) into a store this
        // plugin is leaving.
        popWindow?.setOnDismissListener(null)
        popWindow?.dismiss()
        mCouponListPage?.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // While paused with the popup showing, the animation style is set to 0 and applied with
        // update; this is skipped when the DeviceUtil OS check returns true.
        if (popWindow != null && popWindow?.isShowing!! && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow?.setAnimationStyle(0)
            popWindow?.update()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Any configuration change, such as rotation, closes the popup instead of laying it out
        // again for the new size.
        dismissCouponList()
    }

    /**
     * Returns sp_fee when is_sp is 1 and fee otherwise, for example is_sp 1, sp_fee 990, fee 1990
     * gives "990"; with no conf info the result is an empty string.
     */
    private fun getPayPrice(): String {
        val confInfo = consultConfInfo
        confInfo?.let {
            if(confInfo.is_sp == 1){
                return confInfo.sp_fee.toString()
            }else{
                return confInfo.fee.toString()
            }
        }
        return ""
    }

    private fun requestList() {
        store?.dispatch(LiveAction.RequestAction(LiveConsultCouponParams.ConsultFetchCouponListInfoParams(couponId, getPayPrice())))
    }

    private fun showPopList(consultInfo: LiveConsultListConfInfo?, enumPayType: EnumPayType?) {
        // These fields change before the room and showing checks, so they update even when the
        // popup is not opened; for pay types other than ASK and VOICE, couponId and the price keep
        // their earlier values.
        consultConfInfo = consultInfo
        if (enumPayType == EnumPayType.ASK) {
            couponId = consultInfo?.askCouponInfo?.couponId ?: ""
            platformDiscountPrice = consultConfInfo?.askCouponInfo?.getPriceFee(isUseYYCoin) ?: 0
        } else if (enumPayType == EnumPayType.VOICE) {
            couponId = consultInfo?.payCouponInfo?.couponId ?: ""
            platformDiscountPrice = consultConfInfo?.payCouponInfo?.getPriceFee(isUseYYCoin) ?: 0
        }
        this.enumPayType = enumPayType
        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        if (popWindow != null && popWindow?.isShowing!!) {
            return
        }

        // A new page is built on each opening, and the previous one is destroyed through
        // dismissCouponList.
        mCouponListPage = LiveConsultCouponListPage(context)
        val isHFullScreen = store?.state?.screen == Screen.HFull
        mCouponListPage?.isScreenHFull(isHFullScreen)
        mCouponListPage?.showLoading()
        popWindow?.setContentView(mCouponListPage?.getRootView())

        // In horizontal full screen the panel is 360dp wide and full height on the right edge;
        // otherwise it is full width and 70% of display height at the bottom, so a 2000px display
        // gives 1400px.
        if (isHFullScreen) {
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = WindowManager.LayoutParams.MATCH_PARENT
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_full_ani)

        } else {
            popWindow?.width = WindowManager.LayoutParams.MATCH_PARENT
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_half_ani)
        }

        popWindow?.showAtLocation((context as? Activity)?.window?.decorView,
                if (isHFullScreen) Gravity.RIGHT else Gravity.BOTTOM,
                0,
                0)
        // Without a network only a toast is shown, and the popup stays open and the request is
        // still dispatched.
        if (!NetWorkUtils.isNetworkConnected()) {
            val noNet = context.resources.getString(R.string.liveshow_shopping_list_no_network)
            ToastUtils.show(noNet, Toast.LENGTH_LONG)
        }

        mCouponListPage?.setOnPageEventListener(onPageEventListener)
        requestList()
        // Hides the panel while the popup is up; the dismiss listener reverses this.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveConsultCouponAction.CouponEntranceClicked -> {
                isUseYYCoin = state.liveBean?.isUseYYCoin() == true
                showPopList(state.action.consultInfo, state.action.enumPayType)
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissCouponList()
            }
            is LiveConsultCouponAction.ConsultCouponListResultSuccess -> {
                val model = state.action.liveCouponListModel
                // Results that arrive after the popup has closed are ignored.
                if (popWindow != null && popWindow?.isShowing == true) {
                    // Resets couponId to the conf info's preset coupon for the current pay type
                    // before matching, replacing whatever the previous request used.
                    consultConfInfo?.let {
                        if (consultConfInfo?.payCouponInfo != null && enumPayType == EnumPayType.VOICE) {
                            couponId = consultConfInfo?.payCouponInfo?.couponId ?: ""
                        }
                        if (consultConfInfo?.askCouponInfo != null && enumPayType == EnumPayType.ASK) {
                            couponId = consultConfInfo?.askCouponInfo?.couponId ?: ""
                        }
                    }
                    var selectItem: LiveConsultCouponItemInfo? = null
                    // Every item whose id equals couponId is marked selected; if several match,
                    // the last one becomes selectItem.
                    model.coupon_list.forEach {
                        if (TextUtils.equals(it?.couponId, couponId)) {
                            it?.isSelect = true
                            selectItem = it
                        }
                    }
                    platformDiscountPrice = selectItem?.getDiscountPriceFee(isUseYYCoin)
                            ?: 0
                    mCouponListPage?.showSuccess(selectItem, enumPayType, model, isUseYYCoin)
                }
            }
            is LiveConsultCouponAction.ConsultCouponListResultError -> {
                // Errors are shown on the page only while the popup is visible.
                if (popWindow != null && popWindow?.isShowing!!) {
                    mCouponListPage?.setOnError()
                }
            }
        }
    }
}
