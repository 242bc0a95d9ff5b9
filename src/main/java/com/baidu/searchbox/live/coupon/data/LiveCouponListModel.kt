/*
 * Turns a coupon list response into a model. toModel reads logid and parses each object in
 * coupon_list with validation on, and filterIsShowData narrows a list to the coupons marked as
 * shown.
 */
package com.baidu.searchbox.live.coupon.data

import java.util.ArrayList

import org.json.JSONObject

class LiveCouponListModel{
    companion object{
        fun toModel(dataObj:JSONObject?):LiveCouponListModel{
            return LiveCouponListModel().apply {
                if(dataObj!=null){
                    this.logid = dataObj.optInt("logid")
                    val couponList = dataObj.optJSONArray("coupon_list")
                    if(couponList!=null){
                        val len = couponList.length()
                        for (index in (0 until len)){
                            val itemObj = couponList.optJSONObject(index)
                            if(itemObj!=null){
                                // check is true, so invalid coupons and non-object entries are
                                // skipped, and the result can be shorter than coupon_list.
                                val item = LiveCouponItemInfo.parseJson(itemObj,
                                    true
                                )
                                if(item!=null){
                                    this.coupon_list.add(item)
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * Keeps only items whose isShow equals 1, in their original order, in a new list; the
         * input list is not changed.
         */
        fun filterIsShowData(list:List<LiveCouponItemInfo>):List<LiveCouponItemInfo>{
            val filterList = arrayListOf<LiveCouponItemInfo>()
            list.filter { item-> item.isShow == 1 }.forEach { item-> filterList.add(item) }
            return filterList
        }
    }
    var coupon_list:ArrayList<LiveCouponItemInfo> = arrayListOf()
    var logid:Int? = 0
    var errno:Int? = 0
    var errmsg:String = ""

}
