/*
 * On a true login result, re-requests the grab action's coupon detail with the ALWAYS display
 * strategy; a false result does nothing.
 */
package com.baidu.fortunecat.ui.live.templates

class CouponLoginResultHandler(private val grabAction: GrabLiveCouponAction) : (Boolean) -> Unit {
    override fun invoke(isLogin: Boolean) {
        if (isLogin) {
            grabAction.view.requestLiveCouponDetail(grabAction.couponEntity, LiveAudienceView.CouponAutoDisplayStrategy.ALWAYS)
        }
    }
}
