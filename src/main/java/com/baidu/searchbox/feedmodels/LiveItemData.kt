/*
 * Turns one feed item into a LiveCardEntity by taking the sub-object named by "_subType",
 * re-parsing it as a Gson tree and handing it to ModelUtil.parseCard. The raw input is kept for
 * toJson to merge back. toModel returns this for any non-null input, so a failed parse surfaces
 * only through isValidate, which passes just when a card was produced.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.parser.ValidationResult
import com.baidu.searchbox.feed.util.LogEx
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

class LiveItemData : FeedItemData() {

    private var rawJsonObj: JSONObject? = null

    var cardEntity: LiveCardEntity? = null
        private set

    override fun isValidate(p0: FeedBaseModel): ValidationResult {
        return if (cardEntity != null) {
            ValidationResult.ok()
        } else ValidationResult.error()
    }

    override fun toJson(): JSONObject {
        val json = super.parse2Json()
        try {
            rawJsonObj?.let { jsonObj ->
                val keys = jsonObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    json.put(key, jsonObj.get(key))
                }
            }
        } catch (e: Exception) {
            LogEx.w("LiveItemData", "toJson() failed")
        }
        return json
    }


    override fun toModel(jsonObject: JSONObject?): FeedItemData? {
        if (jsonObject != null) {
            this.rawJsonObj = jsonObject
            try {
                val key = jsonObject.optString("_subType")
                // When the sub-object is missing, jsonStr is null and the parse below throws; the
                // catch absorbs it and leaves cardEntity unchanged.
                val jsonStr = jsonObject.optJSONObject(key)?.toString()
                val jsonObj: JsonObject = JsonParser().parse(jsonStr).asJsonObject
                // The safe cast turns a parsed card of any other type into null, which isValidate
                // then rejects.
                cardEntity = ModelUtil.parseCard(jsonObj) as? LiveCardEntity
            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("LiveItemData", "toModel() failed")
            }
        } else {
            return null
        }
        return this
    }

}
