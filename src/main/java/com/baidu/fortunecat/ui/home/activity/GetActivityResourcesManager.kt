/*
 * Requests popup data for a named activity and opens the coupon dialog only when the response has
 * coupons.
 */
package com.baidu.fortunecat.ui.home.activity

import android.content.Context

import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqHomeActivityPopup

object GetActivityResourcesManager {

    /**
     * 获取活动资源请求，有优惠券时弹出领券弹窗
     */
    fun getActivityResourceRequest(
        context: Context,
        activityName: String?
    ) {
        // A null name sends no request.
        activityName ?: return
        FCHttpRequestUtility.reqHomeActivityPopup(
            activityName,
            { result ->
                val couponList = result.data.couponList
                // A null or empty coupon list shows nothing; request failures are ignored as well.
                if (couponList?.isNotEmpty() == true) {
                    val dialog = GetActivityCouponDialog(context)
                    dialog.activityPopupEntity = result
                    dialog.show()
                }
            },
            {
            }
        )
    }

}
