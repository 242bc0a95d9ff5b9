/*
 * Request parameter objects for live-room coupon calls, plus integer codes for coupon state, task
 * kind, coupon type and report kind. Each nested data class carries the fields for one call and
 * inherits the rest of its behaviour from BaseParams. Only the finish report customises how its
 * fields become a map.
 */
package com.baidu.searchbox.live.coupon.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * The nested classes extend BaseParams directly rather than this sealed class, so it groups them
 * by name and holds the shared constants.
 */
sealed class LiveCouponParams : BaseParams() {

    /**
     * With no couponType given, the request uses COUPON_OTHER_TYPE, which is 0.
     */
    data class FetchCouponListInfoParams(val source: String, val roomId: String,
                                         val couponType: Int = COUPON_OTHER_TYPE) : BaseParams()

    data class ReceiverSingleCouponParams(val roomId: String?, val couponId: String?) : BaseParams()

    data class FetchCouponStatusParams(val roomId: String) : BaseParams()

    data class ReceiveCouponParams(val source: String,
                                   val position: Int,
                                   val itemInfo: LiveCouponItemInfo) : BaseParams()

    data class GetCouponJumpLinkParams(val couponId: String?, val roomId: String, val optType: Int) : BaseParams()

    data class ReceiveBuyParams(val source: String, val roomId: String, val couponId: String) : BaseParams()

    data class ReportCouponFinishParams(val roomId: String, val anchorId: String,
                                        val uid: String, val couponId: String,
                                        val type: String, val value: String) : BaseParams() {
        /**
         * Five fields go through addExtParams before super.toMap() builds the result. uid is not
         * among them.
         */
        override fun toMap(): Map<String, String> {
            addExtParams("room_id", roomId)
            addExtParams("anchor_id", anchorId)
            addExtParams("coupon_id", couponId)
            addExtParams("type", type)
            addExtParams("value", value)
            return super.toMap()
        }
    }
    /**
     * 查询直播间浮窗优惠券状态
     */
    data class FetchCouponPendantParams(val uid: String, val roomId: String) : BaseParams()

    /**
     * The groups reuse the same numbers, so a code only has meaning inside its own group. For
     * example, 0 is both COUPON_NO_STOCK and COUPON_TASK_UN_DO.
     */
    companion object {
        // 优惠券状态
        const val COUPON_NO_STOCK = 0   // 无库存
        const val COUPON_TASK_FINISH = 1 // 任务完成
        const val COUPON_TASK_UN_DO = 0 // 任务未完成
        const val COUPON_DIALOG_START = 0  // 浮层启动
        const val COUPON_DIALOG_RECEIVE = 1  // 浮层领取
        const val COUPON_DIALOG_USE = 2  // 浮层使用
        const val COUPON_DIALOG_NO_MORE = 3  // 浮层无更多

        // 任务状态
        const val COUPON_TASK_WATCH = 1 // 观看
        const val COUPON_TASK_SHARED = 2// 分享
        const val COUPON_TASK_FOLLOW = 3// 关注
        const val COUPON_TASK_THUMBS_UP = 4 // 点赞

        // 优惠券类型
        const val COUPON_OTHER_TYPE = 0 // 其他类型券
        const val COUPON_TASK_TYPE = 1 // 任务券
        const val COUPON_FASHION_TYPE = 2 // 优惠券
        const val COUPON_CONSULT_TYPE = 3 // 商品券

        // 上报埋点类型
        const val REPORT_COUPON_PRAISE = 1 // 点赞
        const val REPORT_COUPON_SHARE = 2 // 分享
        const val REPORT_COUPON_WATCH = 3 // 观看
        const val REPORT_COUPON_FOLLOW = 4 // 关注
    }

}
