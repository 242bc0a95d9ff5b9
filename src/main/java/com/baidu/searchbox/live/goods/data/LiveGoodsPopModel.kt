/*
 * Turns live-room product JSON into one flat card model for the shopping pop-up. It reads two
 * shapes: an IM message holding a "product" object, and a list response whose "good_list" array
 * supplies only its first entry. Both parsers fill the same fields from differently named keys and
 * derive the button label and tip text from the promotion type. They catch parsing exceptions,
 * printing the stack trace only in debug builds, and return a model in every path, so it may be
 * default or partly filled. checkValidate then accepts a model only when it has a price.
 */
package com.baidu.searchbox.live.goods.data

import android.text.TextUtils
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import org.json.JSONObject

private const val TAG = "LiveGoodsPopModel"

/**
 * 购物模型
 */
class LiveGoodsPopModel {


    /**
     * String fields start as empty strings, so a model whose parse was skipped or stopped early
     * still reads as empty rather than null.
     */
    var image: String? = ""
    var title: String? = ""
    var cmd: String? = ""
    var cmdAndroid: String? = ""
    var currentPrice: String? = ""
    var originPrice: String? = ""
    var coupon: String? = ""
    /**
     * -1 means no index; both parsers use the same default when "index" is absent.
     */
    var index: Int = -1
    var source: String? = ""
    var zhuanlan_id: String? = ""
    var shop_id: String? = ""
    var resource: LiveShoppingItemDate.Resource? = null
    /**
     * A value of 1 marks the product as being introduced. The IM parser always forces 1, while the
     * list parser copies "introduce_status", which gives 0 when the key is absent.
     */
    var introduceStatus: Int? = 0
    /**
     * Neither parser changes this, so every parsed model keeps TYPE_INTRODUCE.
     */
    var cardType: Int = TYPE_INTRODUCE
    var isMultiSpec: Int? = -1
    /**
     * Selects actionName and tips during parsing. Values other than 0, 5 or 7 leave both as empty
     * strings.
     */
    var promotionType: Int? = TYPE_PROMOTION_NORMAL
    var actionName: String? = ""
    var tips: String? = ""
    var skuUrl: String? = ""
    var orderUrl: String? = ""

    /**
     * Only the IM parser sets this, from "cancel_introduce", defaulting to 0.
     */
    var cancelIntroduce: Int = 0
    //秒杀活动剩余时间
    var remainTime: Long = 0
    /**
     * count, size and roomId come from the top level of the list response, not from a product
     * entry. An IM-parsed model keeps size 0 and a null roomId.
     */
    var count: String? = ""
    var size: Int = 0
    var roomId: String? = null

    /**
     * 是否处于讲解中的状态
     */
    fun isInIntroduceStatus(): Boolean {
        // A null or 0 status gives false; only exactly 1 gives true.
        return introduceStatus != null && introduceStatus == 1
    }


    companion object {
        const val TYPE_PROMOTION_NORMAL = 0

        const val TYPE_PROMOTION_SECKILL = 5

        const val TYPE_PROMOTION_GROUP = 7

        //讲解中
        const val TYPE_INTRODUCE = 1
        //非讲解状态
        const val TYPE_NO_INTRODUCE = 2
        //新增商品
        const val TYPE_NEW_GOODS = 3

        /**
         * Price is the single check. For example, a list response with an empty good_list yields
         * currentPrice "" and fails this check.
         */
        @JvmStatic
        fun checkValidate(model: LiveGoodsPopModel): Boolean {
            return !TextUtils.isEmpty(model.currentPrice)
        }

        /**
         * 从IM消息的结构转成本地需要的结构
         */
        @JvmStatic
        fun parseFromImToModel(dataJson: JSONObject?): LiveGoodsPopModel {
            val model = LiveGoodsPopModel()
            try {
                // If dataJson is null or has no "product" object, the block below is skipped and
                // an all-default model is returned, which checkValidate rejects.
                val bodyJson = dataJson?.optJSONObject("product")
                bodyJson?.let {
                    val imgUrl = it.optString("image")
                    model.image = imgUrl
                    model.title = it.optString("title")
                    // The two JSON shapes name keys differently. Here they are "cmd_android",
                    // "originPrice", "zhuanlan_id" and "shop_id", where the list parser uses
                    // "cmd", "origin_price", "num_id" and "gid".
                    model.cmd = it.optString("cmd_android")
                    model.currentPrice = it.optString("price")
                    model.originPrice = it.optString("originPrice")
                    model.coupon = it.optString("coupon")
                    model.index = it.optInt("index", -1)
                    model.source = it.optString("source")
                    model.zhuanlan_id = it.optString("zhuanlan_id")
                    model.shop_id = it.optString("shop_id")
                    it.optJSONObject("resource")?.let { res ->
                        model.resource = LiveShoppingItemDate.Resource.fromJson(res)
                    }
                    //说明IM消息里面都是讲解中的状态
                    model.introduceStatus = 1
                    model.isMultiSpec = it.optInt("is_multi_spec", -1)
                    // A missing "promotion_type" reads as 0 and so maps to the normal purchase
                    // label.
                    model.promotionType = it.optInt("promotion_type")
                    model.remainTime = it.optLong("remain_time", 0)
                    model.skuUrl = it.optString("sku_url")
                    model.orderUrl = it.optString("order_url")
                    model.cancelIntroduce = it.optInt("cancel_introduce", 0)
                    // The when has no else branch, so unknown promotion types keep the empty label
                    // and tips.
                    when (model.promotionType) {
                        TYPE_PROMOTION_NORMAL -> {
                            model.actionName = "去购买"
                            model.tips = "讲解中"
                        }
                        TYPE_PROMOTION_SECKILL -> {
                            model.actionName = "去秒杀"
                            model.tips = "秒杀中"
                        }
                        TYPE_PROMOTION_GROUP -> {
                            model.actionName = "去拼团"
                            model.tips = "拼团中"
                        }
                    }
                }

            } catch (e: java.lang.Exception) {
                // Fields assigned before an exception remain set, so the returned model can be
                // partly filled.
                if (LiveSdkRuntime.isDebug()) {
                    e.printStackTrace()
                }
            }
            return model
        }

        @JvmStatic
        fun parseToModel(dataJson: JSONObject?): LiveGoodsPopModel {
            val model = LiveGoodsPopModel()
            if (dataJson != null) {
                try {
                    val bodyArray = dataJson.optJSONArray("good_list")
                    // These top-level fields are read before good_list is examined, so they are
                    // filled even when the list is missing or empty.
                    model.size = dataJson.optInt("size", 0)
                    model.count = dataJson.optString("count")
                    model.roomId = dataJson.optString("room_id")
                    bodyArray?.let {
                        if (bodyArray.length() > 0) {
                            // Only the first product is parsed; any later entries are ignored.
                            val bodyJson = bodyArray.optJSONObject(0)
                            bodyJson?.let {
                                val imgUrl = it.optString("image")
                                model.image = imgUrl
                                model.title = it.optString("title")
                                model.cmd = it.optString("cmd")
                                model.currentPrice = it.optString("price")
                                model.originPrice = it.optString("origin_price")
                                model.coupon = it.optString("coupon")
                                model.index = it.optInt("index", -1)
                                model.source = it.optString("source")
                                model.zhuanlan_id = it.optString("num_id")
                                model.shop_id = it.optString("gid")
                                it.optJSONObject("resource")?.let { res ->
                                    model.resource = LiveShoppingItemDate.Resource.fromJson(res)
                                }
                                // Unlike the IM path, introduction status comes from the data
                                // here, so a card may be outside introduction.
                                model.introduceStatus = it.optInt("introduce_status")
                                model.isMultiSpec = it.optInt("is_multi_spec", -1)
                                model.promotionType = it.optInt("promotion_type", 0)
                                model.remainTime = it.optLong("remain_time", 0)
                                model.skuUrl = it.optString("sku_url")
                                model.orderUrl = it.optString("order_url")
                                // This mapping duplicates the IM parser's. A change to labels or
                                // promotion types must be made in both places.
                                when (model.promotionType) {
                                    TYPE_PROMOTION_NORMAL -> {
                                        model.actionName = "去购买"
                                        model.tips = "讲解中"
                                    }
                                    TYPE_PROMOTION_SECKILL -> {
                                        model.actionName = "去秒杀"
                                        model.tips = "秒杀中"
                                    }
                                    TYPE_PROMOTION_GROUP -> {
                                        model.actionName = "去拼团"
                                        model.tips = "拼团中"
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    if (LiveSdkRuntime.isDebug()) {
                        e.printStackTrace()
                    }
                }
            }
            // A null dataJson also returns a fresh default model, never null.
            return model
        }
    }
}
