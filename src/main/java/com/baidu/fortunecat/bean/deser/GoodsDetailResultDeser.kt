/*
 * Assembles a GoodsDetailResult from the product-detail response. Error fields are parsed from the
 * root. Product, shop, message list, coupon area, evaluations, guarantees, shipping and notice are
 * then pulled from the "data" object, mostly through ModelUtil. All parsed pieces land on one Data
 * instance, which is attached whether or not "data" was present.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsDetailMessageEntity
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.model.GoodsGuaranteeEntity
import com.baidu.fortunecat.model.GoodsSendCouponEntity
import com.baidu.fortunecat.model.ShopEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GoodsDetailResultDeser: JsonDeserializer<GoodsDetailResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsDetailResult {
        val result = GoodsDetailResult()
        // asJsonObject throws IllegalStateException for a non-null element that is not a JSON
        // object, so that case stops here before the safe cast below.
        result.parseErrorData(json?.asJsonObject)
        val data = GoodsDetailResult.Data()
        // For a null element the safe cast yields null. That makes dataJo null and skips all field
        // parsing.
        val obj = json as? JsonObject
        val dataJo = obj?.getAsJsonObject("data")
        if (dataJo != null) {
            data.goods = ModelUtil.parseModel(dataJo, "product", GoodsCardEntity::class.java, true)
            data.shop = ModelUtil.parseModel(dataJo, "shop", ShopEntity::class.java, true)
            data.message = ModelUtil.parseModelList(dataJo, "message_list", GoodsDetailMessageEntity::class.java, true)
            data.sendCoupon = ModelUtil.parseModel(dataJo, "card_area", GoodsSendCouponEntity::class.java)
            val evaluate = JsonUtil.getJsonObject(dataJo, "evaluate")
            // evaluateCount and evaluateList are set only when the nested "evaluate" object
            // exists.
            if (evaluate != null) {
                data.evaluateCount = JsonUtil.getInt(evaluate, "count")
                data.evaluateList = ModelUtil.parseModelList(evaluate, "list", GoodsEvaluateEntity::class.java)
            }
            data.guarantee = JsonUtil.getString(dataJo, "guarantee")
            data.guaranteeList = ModelUtil.parseModelList(dataJo, "ensure", GoodsGuaranteeEntity::class.java, true)
            data.shipping = JsonUtil.getString(dataJo, "shipping")
            data.notice = JsonUtil.getString(dataJo, "notice")
        }
        result.data = data
        return result
    }
}
