/*
 * Holds one media report's room, order, action and error rate, plus a retry counter.
 */
package com.baidu.live.chat.mediareport.bean

data class MediaReportSession(
    var liveRoomId: String? = "", // 直播间ID
    val orderId: String? = "", // 订单ID
    val action: MediaReportAction? = null,
    val errorRate: Float? = 0.0f // 视频问题反馈错误率
    ){
        var retryTimes = 0 // 上报重试次数
        fun increaseRetry(){
            retryTimes++
        }

        /**
         * Stays true for retryTimes 0, 1 and 2; after three increaseRetry calls it returns false.
         */
        fun needRetry(): Boolean{
            if (retryTimes < MAX_TRY_NUM) {
                return true
            }
            return false
        }


        companion object{
            const val MAX_TRY_NUM = 3 // 最多上报三次
        }

}
