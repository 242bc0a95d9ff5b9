/*
 * Grabs a live coupon when the user is logged in; otherwise it starts login, and the login handler
 * reloads the coupon detail instead of grabbing.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.live.coupon.LiveCouponView

class GrabLiveCouponAction(
    val view: LiveAudienceView,
    val couponEntity: CouponEntity?
) : () -> Unit {
    override fun invoke() {
        if (PassportManager.isLogin()) {
            couponEntity?.let {
                // couponEntity only gates this call; the request sends the view's
                // couponEntityDetail, and a null liveId is sent as an empty string.
                view.liveCouponView?.requestGrabLiveCoupon(view.liveId ?: "", view.couponEntityDetail, view.liveRoomController.currentLiveUser)
            }
        } else {
            PassportManager.login(CouponLoginResultHandler(this))
        }
    }
}
