/*
 * Models one goods item shown as a card, with identity, prices, stock, media, coupons, shop and
 * display colours. It can be filled by Gson through the camelCase `@SerializedName` keys, or by
 * the `JsonObject` constructor, whose `parseData` reads different snake_case keys. Both
 * constructors fix `cardType` at 3. `parseData` runs the shared `commonDataParse` first, then
 * assigns its own fields, so any of them that step also touched end up with the values set here.
 */
package com.baidu.fortunecat.model

import androidx.room.Ignore
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.utils.commonDataParse
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsCardEntity : CardEntity {

    @SerializedName("skuId")
    var skuId: String? = null

    @SerializedName("paymentNum")
    var paymentNum: Long = 0

    @SerializedName("images")
    var images: List<ImageEntity>? = null

    @SerializedName("videos")
    var videoList: ArrayList<VideoEntity>? = null

    @SerializedName("detail_video")
    var detailVideos: ArrayList<VideoEntity>? = null // 详情视频

    @SerializedName("platformProperty")
    var properties: List<GoodsPropertyEntity>? = null // 商品属性

    @SerializedName("messageList")
    var messages: List<GoodsDetailMessageEntity>? = null

    @SerializedName("define_label")
    var defineLabel: String? = null //定制标签

    @SerializedName("isTop")
    var isTop: Boolean = false //true：置顶

    @Ignore
    var selectedSort: Int = 0

    @SerializedName("shop")
    var relatedShop: ShopEntity? = null

    @SerializedName("buy_tips")
    var buyTips: ImageEntity? = null

    @SerializedName("stock")
    var stock: Long = 0

    @SerializedName("detail")
    var detail: String? = null

    @SerializedName("specification")
    var specification: String? = null

    @SerializedName("send_refund")
    var sendRefund: Int = 0

    @SerializedName("coupon")
    var coupon: List<CouponEntity>? = null

    @SerializedName("postage")
    var postage: Double = 0.0

    @SerializedName("finalPrice")
    var finalPrice: Double = 0.0

    @SerializedName("originalPrice")
    var originalPrice: Double = 0.0

    @SerializedName("isAvailable")
    var isAvailable: Boolean = true

    /**
     * The -1.0 default survives only with the no-arg constructor, because `parseData` always
     * overwrites it.
     */
    @SerializedName("couponPrice")
    var couponPrice: Double = -1.0

    @SerializedName("word_color")
    var wordColor: String? = null

    @SerializedName("start_back_color")
    var startBackColor: String? = null

    @SerializedName("end_back_color")
    var endBackColor: String? = null

    @SerializedName("isImport")
    var isImport: Boolean = false

    @SerializedName("sort")
    var sort: Int = 0

    @SerializedName("max_count")
    var maxCount: Long = 0

    @SerializedName("region")
    var region: String? = null

    @SerializedName("count")
    var buyCount: Long = 0

    constructor() {
        cardType = 3
    }

    constructor(data: JsonObject) {
        cardType = 3
        parseData(data)
    }

    private fun parseData(data: JsonObject) {
        cardType = 3
        commonDataParse(this, data)

        with(JsonUtil) {
            skuId = data.getString("sku_id")
            // The card ID is built from the SKU after `commonDataParse`, so it replaces any ID set
            // there; a null `skuId` gives "goods_null".
            cardID = "goods_$skuId"
            paymentNum = data.getLong("pay_num")
            // Prices arrive as whole hundredths, so dividing by 100.0 converts them, for example
            // 1999 to 19.99.
            finalPrice = data.getLong("price") / 100.0
            originalPrice = data.getLong("original_price") / 100.0
            couponPrice = data.getLong("coupon_price") / 100.0
            // `postage` holds a flag, not an amount: `free_mail` 1 gives 0.0, and any other value,
            // including 0, gives 1.0.
            postage = if (data.getInt("free_mail") == 1) 0.0 else 1.0
            detail = data.getString("goods_detail")
            with(ModelUtil) {
                buyTips = data.parseModel("buy_tips", ImageEntity::class.java)
                isCollected = data.getBoolean("is_collect")
                isAvailable = data.getBoolean("is_valid")
                isImport = data.getBoolean("is_import")
                isTop = data.getBoolean("is_top")
                sort = data.getInt("sort")
                stock = data.getLong("stock")
                // With a full "shop" object the whole model is parsed; otherwise a `ShopEntity` is
                // still created, carrying only the name from "shop_name".
                if (data.has("shop")) {
                    relatedShop = data.parseModel("shop", ShopEntity::class.java)
                } else {
                    relatedShop = ShopEntity().apply {
                        shopName = data.getString("shop_name")
                    }
                }

                // "coupon" wins when both keys exist; "coupon_list" is read only when "coupon" is
                // absent.
                coupon = if (data.has("coupon")) {
                    data.parseModelList("coupon", CouponEntity::class.java, true)
                } else {
                    data.parseModelList("coupon_list", CouponEntity::class.java, true)
                }
                images = data.parseModelList("image_list", ImageEntity::class.java)
                videoList = data.parseModelList("video_list", VideoEntity::class.java)
                detailVideos = data.parseModelList("detail_video", VideoEntity::class.java)
                properties = data.parseModelList("platform_property", GoodsPropertyEntity::class.java)
                messages = data.parseModelList("message_list", GoodsDetailMessageEntity::class.java)
                specification = data.getString("specification")
                sendRefund = data.getInt("send_refund")
                maxCount = data.getLong("max_count")
                buyCount = data.getLong("count")
                region = data.getString("region")

                defineLabel = data.getString("define_label")
                wordColor = data.getString("word_color")
                startBackColor = data.getString("start_back_color")
                endBackColor = data.getString("end_back_color")
            }
        }
    }

    /**
     * Every goods card reports itself valid, whatever its parsed contents.
     */
    override fun isValid(): Boolean {
        return true
    }
}
