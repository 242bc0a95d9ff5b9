/*
 * Models the new-user award popup reply, with error fields from BaseBean and the popup content in
 * a nested Data object.
 */
package com.baidu.fortunecat.bean

class ActivityNewUserAwardPopupResult : BaseBean() {

    /**
     * Starts as an empty Data rather than null, and each field inside it stays null until
     * assigned.
     */
    var data = Data()

    class Data {
        /**
         * 图片
         */
        var cover: String? = null

        /**
         * 标题
         */
        var title: String? = null

        /**
         * 价格，单位：分
         */
        var originPrice: Long? = null

        /**
         * 1 说明要显示
         */
        var display: Int? = null

        /**
         * 跳转地址
         */
        var scheme: String? = null
    }
}
