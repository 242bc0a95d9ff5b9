/*
 * Singleton function object returning a newly built LiveCouponDialogPlugin each time it runs.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.coupon.LiveCouponDialogPlugin

object ShoppingRoomLiveCouponDialogPluginCreator: () -> LiveCouponDialogPlugin {
    override fun invoke() = LiveCouponDialogPlugin()
}
