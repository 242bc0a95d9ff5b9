/*
 * Invoking this stateless singleton constructs a new LiveConsultCouponDialogPlugin; repeated calls
 * never share an instance.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.consult.coupon.LiveConsultCouponDialogPlugin

object ConsultRoomLiveConsultCouponDialogPluginCreator : () -> LiveConsultCouponDialogPlugin {

    override fun invoke() = LiveConsultCouponDialogPlugin()
}
