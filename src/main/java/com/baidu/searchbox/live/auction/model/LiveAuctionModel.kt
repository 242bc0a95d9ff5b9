/*
 * Models one live auction item: parseToModel fills the offer fields from a response with a nested
 * goods_info object, and toModel fills the result fields from a result message. Each parser sets
 * only its own fields and converts cent amounts to yuan. A null JSON returns an object with every
 * field at its default.
 */
package com.baidu.searchbox.live.auction.model

import org.json.JSONObject

/**
 *直播中秒杀接口返回Model
 */

class LiveAuctionModel {
    /**
     * Defaults to 1, but parseToModel with a non-null JSON overwrites it with optInt, which yields
     * 0 when status is absent.
     */
    var status: Int? = 1

    /**
     * 起拍价 在解析数据的时候将分转换成了元
     */
    var price: Double? = -1.0

    /**
     * 加价幅度 在解析数据的时候将分转换成了元
     */
    var plusPrice: Int? = -1

    var currentPrice: String? = ""

    var title: String? = ""

    var image: String? = ""


    /**
     * 竞拍是否在在直播中开启 false开启 ture关闭
     */
    var isCancel: Boolean = false

    var cmdAndroid: String? = ""

    var logid: String? = ""

    var index: Int = -1

    var shopId: String? = ""

    var actionName: String? = ""

    var count: String? = ""

    var duration: Int = -1

    var contenType: String = ""

    var endStatus: Int = -1
    /**
     *竞拍id
     */
    var goodId: String = ""
    var roomId: String? = null

    var payPrice: Double = -1.0

    var userId: String = ""

    var nickName: String = ""

    var portrait: String = ""

    var serveTime: String = ""

    var text: String = ""

    var leftIcon: String = ""

    companion object {

        fun parseToModel(dataJson: JSONObject?): LiveAuctionModel {
            val liveAuctionModel = LiveAuctionModel()
            dataJson?.let {
                // isCancel is true only when auction_switch holds the string "auction_switch"; any
                // other value or a missing key gives false.
                liveAuctionModel.isCancel = it.optString("auction_switch") == "auction_switch"
                liveAuctionModel.status = it.optInt("status")
                val goodInfo = it.optJSONObject("goods_info")
                goodInfo?.let { info ->
                    liveAuctionModel.image = info.optString("picPath")
                    liveAuctionModel.title = info.optString("name")
                    // curPrice arrives in cents as a string: "1234" becomes 12.34, stored as
                    // "12.34". One that is no number leaves currentPrice null.
                    liveAuctionModel.currentPrice = info.optString("curPrice").toLongOrNull()?.let { (it * 1.0 / 100).toString() }
                    // Long division drops the fraction, so a plusPrice of 150 cents becomes 1, not
                    // 1.5.
                    liveAuctionModel.plusPrice = (info.optLong("plusPrice") / 100).toInt()
                    // optDouble returns NaN for a missing or non-numeric price, and NaN divided by
                    // 100 stays NaN; a price of 990 becomes 9.9.
                    liveAuctionModel.price = info.optDouble("price") / 100
                    liveAuctionModel.duration = info.optInt("duration")
                    liveAuctionModel.goodId = info.optString("id")
                }
            }
            return liveAuctionModel
        }

        /**
         *解析竞拍结果消息
         */
        fun toModel(dataJson: JSONObject?): LiveAuctionModel {
            val auctionFlash = LiveAuctionModel()
            dataJson?.let {
               auctionFlash.contenType = it.optString("content_type")
               // The status from the result message goes to endStatus and leaves status untouched.
               auctionFlash.endStatus = it.optInt("status")
               auctionFlash.goodId = it.optString("goods_id")
               // The paid price is converted the same way, so 12345 cents becomes 123.45.
               auctionFlash.payPrice = it.optDouble("price") / 100
               auctionFlash.userId = it.optString("user_id")
               auctionFlash.portrait = it.optString("user_portrait")
               auctionFlash.serveTime = it.optString("server_time")
               auctionFlash.text = it.optString("text")
               auctionFlash.image = it.optString("left_icon")
            }
            return auctionFlash
        }
    }

}
