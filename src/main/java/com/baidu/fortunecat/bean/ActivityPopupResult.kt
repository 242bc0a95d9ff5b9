/*
 * Models the activity popup reply, with error fields from BaseBean and the popup content in a
 * nested Data object.
 */
package com.baidu.fortunecat.bean

import java.util.ArrayList

class ActivityPopupResult : BaseBean() {

    var data = Data()

    /**
     * Every field is nullable; all start as null except isReceived, which starts as false.
     */
    class Data {
        /**
         * 活动名称
         */
        var activityName: String? = null

        /**
         * 没领取图片
         */
        var imgNotReceive: String? = null

        /**
         * 领取完图片
         */
        var imgReceive: String? = null

        /**
         * 是否领取完
         */
        var isReceived: Boolean? = false

        /**
         * 跳转地址
         */
        var scheme: String? = null

        /**
         * 优惠券列表
         */
        var couponList: ArrayList<String>? = null
    }
}
