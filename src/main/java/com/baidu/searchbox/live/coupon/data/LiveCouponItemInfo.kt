/*
 * Holds one coupon as mutable fields, filled by parseJson from a JSON object, mostly from
 * snake_case keys that match the property names. Missing keys fall back to JSON defaults, so
 * strings become empty and numbers become zero. With check set, coupons lacking text or a positive
 * sale price are rejected, and the list model relies on this to drop incomplete entries.
 */
package com.baidu.searchbox.live.coupon.data

import android.text.TextUtils

import org.json.JSONObject

import kotlin.jvm.JvmStatic

class LiveCouponItemInfo{
    var couponId:String = ""
    var name:String = ""
    var couponStartTime:String = ""
    var couponEndTime:String = ""
    var couponType: Int = 0
    var couponUseType: Int = 0
    var couponTimeUnit: Int = 0
    var couponTimeVal: Int = 0
    var couponTakeStatus: Int = 0
    var offerType: Int = 0
    var couponFullPrice: Int = 0
    var couponSalePrice: Int = 0
    var couponFrom:String = ""
    var couponRuleDesc:String = ""
    var inStock: Int = 0
    var isShow: Int = 0
    var couponTaskStatus: Int = 0
    var type: Int = 0
    var isFinish: Int = 0
    var taskNo: Int = 0
    var taskValue:String = ""
    var shopName: String? = null
    var shopLogo: String? = null
    var couponDelayHide: Int = 0
    /**
     * Not set by parseJson; it starts false for each parsed coupon.
     */
    var hasReportStatistics:Boolean = false
    /**
     * Not set by parseJson, so it stays null after parsing.
     */
    var couponUseUrl:String? = null
    var couponPopDelayHide: Int = 0


    companion object {
        @JvmStatic
        fun parseJson(itemObj: JSONObject?, check: Boolean): LiveCouponItemInfo? {
            val item = LiveCouponItemInfo()
            if (itemObj != null) {
                item.couponId = itemObj.optString("coupon_id")
                item.name = itemObj.optString("name")
                item.couponStartTime = itemObj.optString("coupon_start_time")
                item.couponEndTime = itemObj.optString("coupon_end_time")
                item.couponType = itemObj.optInt("coupon_type")
                item.couponUseType = itemObj.optInt("coupon_use_type")
                item.couponTimeUnit = itemObj.optInt("coupon_time_unit")
                item.couponTimeVal = itemObj.optInt("coupon_time_val")
                item.couponTakeStatus = itemObj.optInt("coupon_take_status")
                item.offerType = itemObj.optInt("offer_type")
                item.couponFullPrice = itemObj.optInt("coupon_full_price")
                item.couponSalePrice = itemObj.optInt("coupon_sale_price")
                item.couponFrom = itemObj.optString("coupon_from")
                item.couponRuleDesc = itemObj.optString("coupon_rule_desc")
                item.inStock = itemObj.optInt("in_stock")
                item.isShow = itemObj.optInt("is_show")
                item.couponTaskStatus = itemObj.optInt("coupon_task_status")
                item.type = itemObj.optInt("type")
                // Only the first entry of the task array is read; later entries are ignored.
                val taskArr = itemObj.optJSONArray("task")
                if(taskArr!=null&&taskArr.length()>0){
                    val task = taskArr.optJSONObject(0)
                    item.isFinish = task.optInt("isFinish")
                    item.taskNo = task.optInt("taskNo")
                    item.taskValue = task.optString("taskValues")
                }
                // optString yields an empty string for a missing key, so after parsing these are
                // never null despite their nullable type.
                item.shopName = itemObj.optString("shop_name")
                item.shopLogo = itemObj.optString("shop_img_url")

                // These two take their values from keys with different names: pendant_end_time and
                // pack_up_time.
                item.couponDelayHide = itemObj.optInt("pendant_end_time")
                item.couponPopDelayHide = itemObj.optInt("pack_up_time")

                // Validation runs only after every field is filled. With check true, a coupon
                // whose coupon_sale_price is 0, or whose name, rule text, start time or end time
                // is empty, returns null instead of the item.
                if(check && (
                                TextUtils.isEmpty(item.name)
                                || item.couponSalePrice<=0
                                || TextUtils.isEmpty(item.couponRuleDesc)
                                || TextUtils.isEmpty(item.couponStartTime)
                                || TextUtils.isEmpty(item.couponEndTime)
                )){
                    return null
                }
            }
            // A null itemObj skips both parsing and validation, so it yields an all-default item
            // even when check is true.
            return item
        }

    }
}
