/*
 * Turns one JSON object describing a coupon pendant task into a mutable holder, then ranks it by
 * task name. parseJson copies the top-level fields, reads completion status from a nested object
 * and delegates coupon_info to LiveCouponItemInfo, then passes the result through dealPriority. A
 * null object still yields an instance with all defaults and priority 0.
 */
package com.baidu.searchbox.live.coupon.data

import android.text.TextUtils
import org.json.JSONObject

class LiveCouponPendantInfo {
    var taskNo: Int = 0
    var taskExt: String = ""
    var taskNoName: String = ""
    var roomId: String = ""
    var stock: Int = 0
    var couponItemInfo: LiveCouponItemInfo? = null
    var userHasCoupon: Boolean = false
    /** 任务状态 */
    var taskCompleteStatus: Int = 0
    var taskCompleteExt: String = ""//任务完成的附加信息
    var priority: Int = 0 //观看（1），分享（2），关注（3），点赞（4）。
    var isDealIt: Boolean = false // 是否处理完了优先级

    companion object {
        /**
         * Maps the four known task names to the ranks noted on priority, e.g. a name of 分享 gives
         * 2; an empty or unknown name leaves priority unchanged, so a fresh instance stays at 0.
         */
        private fun dealPriority(pendant: LiveCouponPendantInfo): LiveCouponPendantInfo {
            if (TextUtils.isEmpty(pendant.taskNoName)) {
                return pendant
            }
            when(pendant.taskNoName) {
                "关注" -> pendant.priority = 3
                "观看" -> pendant.priority = 1
                "点赞" -> pendant.priority = 4
                "分享" -> pendant.priority = 2
            }
            return pendant
        }

        fun parseJson(json: JSONObject?): LiveCouponPendantInfo {
            val data = LiveCouponPendantInfo()
            json?.let {
                data.taskNo = json.optInt("task_no")
                data.taskExt = json.optString("task_ext", "")
                data.taskNoName = json.optString("task_no_name", "")
                data.roomId = json.optString("room_id", "")
                data.stock = json.optInt("stock", 0)
                data.userHasCoupon = json.optBoolean("user_has_coupon", false)
                // A missing task_complete_info leaves status at 0 and ext empty.
                json.optJSONObject("task_complete_info")?.let {
                    data.taskCompleteStatus = it.optInt("status", 0)
                    data.taskCompleteExt = it.optString("ext", "")//任务完成的附加信息
                }
                data.couponItemInfo = LiveCouponItemInfo.parseJson(json.optJSONObject("coupon_info"), false)
            }
            return dealPriority(data)
        }
    }
}
