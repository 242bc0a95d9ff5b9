/*
 * Holds a list of TopicEntity parsed from the topic_list array inside the sub-object named by
 * _subType. toModel saves the entire input in rawJsonObj and decodes the array with Gson; toJson
 * writes base fields from parse2Json and then every stored input key. isValidate accepts every
 * item, so topicList may be null.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.utils.GsonUtils
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.parser.ValidationResult
import com.baidu.searchbox.feed.util.LogEx
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class HotTopicListItemData : FeedItemData() {


    private var rawJsonObj: JSONObject? = null

    var topicList: List<TopicEntity>? = null
        private set

    override fun isValidate(p0: FeedBaseModel): ValidationResult {
        // No field is checked; an item with no topics still passes.
        return ValidationResult.ok()
    }

    override fun toJson(): JSONObject {
        val json = super.parse2Json()
        try {
            rawJsonObj?.run {
                this.keys().forEach { key ->
                    json.put(key, this.get(key))
                }
            }
        } catch (e: Exception) {
            LogEx.w("HotTopicListItemData", "toJson() failed")
        }
        return json
    }

    override fun toModel(jsonObject: JSONObject?): FeedItemData? {
        jsonObject?.let { json ->
            rawJsonObj = json
            try {
                val subType = json.optString("_subType")
                val dataKey = subType
                val contentData = json.optJSONObject(dataKey)

                // If the sub-object or its topic_list is missing, Kotlin's toString on null gives
                // "null", and Gson decodes that to a null topicList.
                val topicListString = contentData?.optJSONArray("topic_list").toString()
                // The TypeToken keeps the element type, so Gson builds TopicEntity objects instead
                // of generic maps.
                val listType = object : TypeToken<List<TopicEntity>>() {}.type
                topicList = GsonUtils.gson.fromJson<List<TopicEntity>>(
                    topicListString, listType
                )

            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("HotTopicListItemData", "toModel() failed")
            }
            // this is returned even when decoding threw.
            return this
        } ?: return null
    }
}
