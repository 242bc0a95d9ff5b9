/*
 * Parses a coupon task description from camelCase JSON keys into a mutable holder, and a null
 * object returns an instance with every field at its default.
 */
package com.baidu.searchbox.live.coupon.data

import org.json.JSONObject

class LiveCouponTaskInfo {
    var taskIsOk: Boolean=false
    var taskType: Int=0
    var taskTitle: String=""
    var taskSub: String=""
    var taskInfo: String=""
    var couponValue: Int=0
    var couponTitle: String=""
    var couponDesc: String=""
    var couponTime: String=""
    var couponId: String=""
    var finishText: String=""

    companion object {
        fun parseJson(json: JSONObject?): LiveCouponTaskInfo {
            val data = LiveCouponTaskInfo()
            json?.let {
                // isOk arrives as a number, so any nonzero value such as 1 or 2 gives true, while
                // 0 or a missing key gives false.
                data.taskIsOk = json.optInt("isOk", 0) != 0
                data.taskType = json.optInt("taskType", 0)
                data.taskTitle = json.optString("taskTitle", "")
                data.taskSub = json.optString("taskSub", "")
                data.taskInfo = json.optString("taskInfo", "")
                // couponValue falls back to 0 when the key is missing or cannot be converted to a
                // number.
                data.couponValue = json.optInt("couponValue", 0)
                data.couponTitle = json.optString("couponTitle", "")
                data.couponDesc = json.optString("couponDesc", "")
                data.couponTime = json.optString("couponTime", "")
                data.finishText = json.optString("finishText", "")
            }
            return data
        }
    }

}
