/*
 * Holds a user list from the user_list array of the sub-object named by _subType, along with
 * feed_type and has_more. toModel stores the full input in rawJsonObj, re-parses the sub-object as
 * a Gson tree and reads the three values from it. toJson returns parse2Json output with every
 * stored input key copied over it, so serialization repeats the input. isValidate accepts every
 * item regardless of userList.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.UserEntity
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.parser.ValidationResult
import com.baidu.searchbox.feed.util.LogEx
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * 关注历史历史记录联想 实体类
 */
class LiveFocusTopUserListItemData : FeedItemData() {

    private var rawJsonObj: JSONObject? = null

    var userList: List<UserEntity>? = null
        private set

    /**
     * Starts at 1 and is read with 1 as the fallback.
     */
    var feedType: Int = 1

    /**
     * Starts at 0 and is read with 0 as the fallback from has_more.
     */
    var hasMore: Int = 0

    override fun isValidate(p0: FeedBaseModel): ValidationResult {
        // No field is checked, so a null or empty userList still passes.
        return ValidationResult.ok()
    }

    override fun toJson(): JSONObject {
        val json = super.parse2Json()
        try {
            rawJsonObj?.run {
                // Stored input keys overwrite base keys of the same name.
                this.keys().forEach { key ->
                    json.put(key, this.get(key))
                }
            }
        } catch (e: Exception) {
            LogEx.w("LiveFocusTopUserListItemData", "toJson() failed")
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

                // ModelUtil and JsonUtil are given this Gson JsonObject rather than the org.json
                // one.
                val targetJsonObject = JsonParser().parse(contentData?.toString()).asJsonObject

                userList = ModelUtil.parseModelList(
                    targetJsonObject,
                    "user_list",
                    UserEntity::class.java
                )
                feedType = JsonUtil.getInt(
                    targetJsonObject,
                    "feed_type",
                    1
                )
                hasMore = JsonUtil.getInt(targetJsonObject, "has_more", 0)

            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("LiveFocusTopUserListItemData", "toModel() failed")
            }
            // rawJsonObj is already set, so toJson echoes the input even after a failed parse.
            return this
        } ?: return null
    }
}
