/*
 * Declares the closed set of coupon component actions: one carries coupon data and an auto-pop
 * flag, and the four objects carry no data and only mark a finished popup show or hide.
 */
package com.baidu.searchbox.live.shopping.guochao.action

import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.frame.LiveAction

/**
 * note: 优惠券组件行为
 */
sealed class GuoChaoCouponAction : LiveAction() {
    /**
     * The coupon info is nullable, so receivers must handle a missing coupon.
     */
    data class ShowCouponInfoPopAction(val liveCouponInfo: LiveCouponItemInfo?,val autoPop: Boolean): GuoChaoCouponAction()
    object HideCouponInfoPopDoneAction : GuoChaoCouponAction()
    object ShowCouponInfoPopDoneAction : GuoChaoCouponAction()
    object ShowGoodInfoPopDoneAction : GuoChaoCouponAction()
    object HideGoodInfoPopDoneAction : GuoChaoCouponAction()

}
