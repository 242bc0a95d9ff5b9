/*
 * Builds a ConfigListResult from a config reply. It parses the error fields, then three optional
 * entities from the data object: the shop portal, the main message popup and the appraisal message
 * popup. A Data object is attached on every path, even when json or data is missing.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.ConfigListResult
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.AppraisalMessagePopupEntity
import com.baidu.fortunecat.model.MainMessagePopupEntity
import com.baidu.fortunecat.model.ShopPortalEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class ConfigListDeser : JsonDeserializer<ConfigListResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): ConfigListResult {
        val result = ConfigListResult()
        // When json is null, parseErrorData receives null.
        result.parseErrorData(json?.asJsonObject)

        val data = ConfigListResult.Data()
        // as? yields null for anything that is not a JsonObject, and data parsing is then skipped.
        val jsonObject = json as? JsonObject
        jsonObject?.let {
            val dataJsonObject = it.getAsJsonObject("data")
            if (dataJsonObject != null) {
                // Each entity is parsed from its own key, so a missing key leaves only that field
                // unset.
                data.shopPortalEntity = ModelUtil.parseModel(dataJsonObject, "invite_shop", ShopPortalEntity::class.java)
                data.mainMessagePopupEntity = ModelUtil.parseModel(dataJsonObject, "main_message_popup", MainMessagePopupEntity::class.java)
                data.appraisalMessagePopupEntity = ModelUtil.parseModel(dataJsonObject, "appraisal_message_popup", AppraisalMessagePopupEntity::class.java)
            }
        }
        result.data = data
        return result
    }
}
