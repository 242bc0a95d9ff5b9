/*
 * Reads one feed item whose payload sits under the key named by its "_subType" value and turns
 * that payload's "banner_list" array into LiveForecastBanner objects with Gson. toModel keeps the
 * whole input, and toJson later merges its keys over the base class JSON, so the item is written
 * back out as it was received. Validation always passes, even with no list.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.utils.GsonUtils
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.parser.ValidationResult
import com.baidu.searchbox.feed.util.LogEx
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LiveForecastBannerItemData : FeedItemData() {

    private var rawJsonObj: JSONObject? = null

    var forecastList: List<LiveForecastBanner>? = null
        private set

    override fun isValidate(p0: FeedBaseModel): ValidationResult {
        return ValidationResult.ok()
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
            LogEx.w("LiveForecastBannerItemData", "toJson() failed")
        }
        return json
    }


    override fun toModel(jsonObject: JSONObject?): FeedItemData? {
        if (jsonObject != null) {
            // Stored before parsing, so toJson still replays the input when the parse below fails.
            this.rawJsonObj = jsonObject
            try {
                val key = jsonObject.optString("_subType")
                val liveJson = jsonObject.optJSONObject(key)
                // If the sub-object or its array is absent, the safe call gives null and toString
                // turns it into "null", which Gson reads as a null list.
                val jsonStr = liveJson?.optJSONArray("banner_list").toString()
                forecastList = GsonUtils.gson.fromJson(jsonStr, object : TypeToken<List<LiveForecastBanner>>() {}.type)

            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("LiveForecastBannerItemData", "toModel() failed")
            }
        } else {
            return null
        }
        return this
    }



}
