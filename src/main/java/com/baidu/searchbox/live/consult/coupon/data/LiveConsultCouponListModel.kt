/*
 * Turns a response data object into a list of coupons, handing each array entry that is a JSON
 * object to LiveConsultCouponItemInfo.parseJson. A null data object, or a missing or empty
 * coupon_list, yields a model whose list is empty.
 */
package com.baidu.searchbox.live.consult.coupon.data

import java.util.ArrayList

import org.json.JSONObject

/**
 * @PackageName:com.baidu.searchbox.live.consult.coupon.data
 * @FileName:LiveConsultCouponListModel
 * @Description: 咨询优惠券
 */
class LiveConsultCouponListModel {
    var errno: Int? = 0
    var errmsg: String = ""

    var coupon_list: ArrayList<LiveConsultCouponItemInfo> = arrayListOf()

    companion object {
        fun toModel(dataObj: JSONObject?): LiveConsultCouponListModel {
            return LiveConsultCouponListModel().also { it ->
                dataObj?.run {
                    optJSONArray("coupon_list")?.run {
                        length().takeIf { it > 0 }?.run {
                            // Here this is the array length, while it still names the new model
                            // from also, so coupons are appended in array order and entries that
                            // are not objects are skipped.
                            for (i in 0 until this) {
                                optJSONObject(i)?.let { itemObj ->
                                    LiveConsultCouponItemInfo.parseJson(itemObj)?.let { couponItem ->
                                        it.coupon_list.add(couponItem)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
