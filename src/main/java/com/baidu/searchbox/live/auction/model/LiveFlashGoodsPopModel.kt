/*
 * Holds one flash-sale goods popup built from the server's JSON data object, including the launch
 * links nested under its schema key. parseToModel copies fields with the org.json opt getters and
 * converts the amount fields to yuan by dividing by 100. A null input yields a model whose fields
 * keep their declared defaults.
 */
package com.baidu.searchbox.live.auction.model

import org.json.JSONObject

class LiveFlashGoodsPopModel {
    /**
     * The JSON object the model was parsed from, kept as received.
     */
    var mDataJson: JSONObject? = null
    var roomId: String? = null
    var scheme: Scheme? = null
    /** 商品类型, 1:闪购商品类型 */
    var goodsType = -1
    /** 商品ID */
    var id: String? = ""
    /** 商品名称 */
    var name: String? = ""
    /** 商品主图URL */
    var picPath: String? = ""
    /** 开始讲解时间戳 */
    var beginTime: Long = -1
    /** 结束讲解时间戳 */
    var endTime: Long = -1
    /** 商品标题 */
    var title: String? = ""
    /** 唤起商品所需的 scheme */
    var cmdScheme: String? = ""
    /** 商品原价，单位元 */
    var price: Double? = -1.0
    /** 商品当前价格，单位元 */
    var curPrice: String? = ""
    /** 倒计时时长 */
    var duration = -1
    /** 商品在商品列表中的下标 */
    var index = -1
    /** 按钮文案 */
    var actionName: String? = ""
    /** 服务器时间戳 */
    var serverTime: Long = -1
    /** 直播间状态 */
    var roomStatus = -1
    /** 单次加价幅度，单位元 */
    var plusPrice = -1
    /** 商品状态 */
    var status = -1
    /** 商品创建时间戳 */
    var createTime: Long = -1
    /** 用户头像 */
    var userPortrait: String? = ""
    /** 用户昵称 */
    var userNickname: String? = ""
    /** 内容类型 */
    var contentType: String? = ""
    /** 本地点击时间戳 */
    var clickTime = ""

    /**
     * Launch targets for the goods. Keys are read with the exact casing shown, such as Android and
     * IOS.
     */
    class Scheme {
        var android: String? = null
        var h5: String? = null
        var ios: String? = null
        var orderUrl: String? = null
        var skuUrl: String? = null
        companion object {
            /**
             * With a non-null object every field becomes a string, empty when its key is missing,
             * because optString returns "". With null, all fields stay null.
             */
            fun parseToModel(dataJson: JSONObject?) : Scheme {
                val scheme = Scheme()
                dataJson?.let {
                    scheme.android = it.optString("Android")
                    scheme.ios = it.optString("IOS")
                    scheme.skuUrl = it.optString("sku_url")
                    scheme.orderUrl = it.optString("order_url")
                    scheme.h5= it.optString("h5")
                }
                return scheme
            }
        }
    }

    companion object {
        const val STATUS_IN_PROGRESS = 5 //闪购开始
        const val STATUS_IS_FINISH = 4 // 闪购结束
        const val GOODS_TYPE_FLASH = 1 // 商品类型：闪购

        /**
         * A non-null object overwrites every parsed field even when its key is absent. optLong and
         * optInt then give 0, so beginTime becomes 0 rather than -1. roomId, title, cmdScheme,
         * index, actionName and clickTime are not read here.
         */
        fun parseToModel(dataJson: JSONObject?) : LiveFlashGoodsPopModel {
            val model = LiveFlashGoodsPopModel()
            dataJson?.let {
                model.mDataJson = it
                model.serverTime = it.optLong("serverTime")
                model.roomStatus = it.optInt("roomStatus")
                model.id = it.optString("id")
                model.name = it.optString("name")
                model.picPath = it.optString("picPath")
                model.beginTime = it.optLong("beginTime")
                model.endTime = it.optLong("endTime")
                // 1999 becomes 19.99. A missing key makes optDouble return NaN, and NaN / 100 is
                // still NaN.
                model.price = it.optDouble("price") / 100
                // curPrice is kept as text: 1999 gives "19.99" and 2000 gives "20.0".
                model.curPrice = "${(it.optLong("curPrice") * 1.0) / 100}"
                model.duration = it.optInt("duration")
                // Integer division truncates, so 150 gives 1.
                model.plusPrice = it.optLong("plusPrice").div(100).toInt()
                model.status = it.optInt("status")
                model.createTime = it.optLong("createTime")
                model.goodsType = it.optInt("goodsType")
                model.userPortrait = it.optString("user_portrait")
                model.userNickname = it.optString("user_nickname")
                model.contentType = it.optString("content_type")
                model.scheme = Scheme.parseToModel(it.optJSONObject("schema"))
            }
            return model
        }
    }
}
