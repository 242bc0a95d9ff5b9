/*
 * Builds a GoodsLiveSettingsResult from the settings response. Category, label and shop lists are
 * parsed from "data" through ModelUtil, along with the maximum label count. All of them land on
 * one Data, which is always attached.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.GoodsLiveSettingsResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.baidu.fortunecat.model.ShopEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class GoodsLiveSettingsResultDeser: JsonDeserializer<GoodsLiveSettingsResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GoodsLiveSettingsResult {
        val result = GoodsLiveSettingsResult()
        // asJsonObject throws for a non-object element, so only null or a JSON object gets past
        // this call.
        result.parseErrorData(json?.asJsonObject)
        val data = GoodsLiveSettingsResult.Data()
        val obj = json as? JsonObject
        // The safe cast plus ?. makes dataJo null for a null body, which skips all list parsing.
        val dataJo = obj?.getAsJsonObject("data")
        if (dataJo != null) {
            data.cates = ModelUtil.parseModelList(dataJo, "cate_list", GoodsCateEntity::class.java, true)
            data.labels = ModelUtil.parseModelList(dataJo, "label_list", GoodsLiveLabelEntity::class.java, true)
            data.shops = ModelUtil.parseModelList(dataJo, "shop_list", ShopEntity::class.java, true)
            data.maxLabelCount = JsonUtil.getInt(dataJo, "max_label_cnt")
        }
        result.data = data
        return result
    }
}
