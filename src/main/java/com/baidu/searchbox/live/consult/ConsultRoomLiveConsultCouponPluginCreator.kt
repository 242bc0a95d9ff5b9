/*
 * Returns a freshly built LiveConsultCouponPlugin per call; no caching happens here.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.coupon.LiveConsultCouponPlugin

object ConsultRoomLiveConsultCouponPluginCreator : () -> LiveConsultCouponPlugin {

    override fun invoke() = LiveConsultCouponPlugin()
}
