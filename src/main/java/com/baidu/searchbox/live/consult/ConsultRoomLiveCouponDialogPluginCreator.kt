/*
 * Each call to this function object builds a new LiveCouponDialogPlugin.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.coupon.LiveCouponDialogPlugin

object ConsultRoomLiveCouponDialogPluginCreator : () -> LiveCouponDialogPlugin {

    override fun invoke() = LiveCouponDialogPlugin()
}
