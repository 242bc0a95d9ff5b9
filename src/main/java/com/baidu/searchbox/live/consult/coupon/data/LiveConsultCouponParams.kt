/*
 * Request parameters for the two coupon calls: a room id for claiming a coupon, and a coupon id
 * plus a price for fetching the list; both nested classes extend BaseParams directly.
 */
package com.baidu.searchbox.live.consult.coupon.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * @PackageName:com.baidu.searchbox.live.consult.coupon.data
 * @FileName:LiveConsultCouponParams
 * @Description: 咨询优惠券
 */
sealed class LiveConsultCouponParams : BaseParams() {

    data class ConsultReceiverSingleCouponParams(val roomId: String?) : BaseParams()

    /**
     * 咨询场：拉取优惠券信息
     */
    data class ConsultFetchCouponListInfoParams(val coupon_id: String, val payPrice: String) : BaseParams()

}
