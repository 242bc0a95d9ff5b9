/*
 * Holds recommended users as a list of UserEntity taken from the kol_list array of the sub-object
 * named by _subType. toModel first keeps the full input in rawJsonObj, then re-parses the
 * sub-object with Gson and also reads feed_type. toJson rebuilds output from parse2Json plus every
 * stored input key, so assigning a new list through updateItemModelStatusFocusKOLUserEntity
 * changes userList but not what gets serialized. isValidate rejects the item when the list is null
 * or empty.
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
 * 关注联想 KOL 推荐 实体类
 */
class FocusKOLUserListItemData : FeedItemData() {

    var rawJsonObj: JSONObject? = null
        private set

    var userList: List<UserEntity>? = null
        private set

    /**
     * Defaults to 1 and is read with 1 as its fallback.
     */
    var feedType: Int = 1

    override fun isValidate(p0: FeedBaseModel): ValidationResult {

        return userList?.run {
            if (this.isNotEmpty()) {
                ValidationResult.ok()
            } else {
                ValidationResult.error()
            }
        } ?: ValidationResult.error()
    }

    override fun toJson(): JSONObject {

        val json = super.parse2Json()
        try {
            rawJsonObj?.run {
                // Input keys are written last, so they win over base fields of the same name.
                this.keys().forEach { key ->
                    json.put(key, this.get(key))
                }
            }
        } catch (e: Exception) {
            LogEx.w("FocusKOLUserListItemData", "toJson() failed")
        }
        return json
    }

    fun updateItemModelStatusFocusKOLUserEntity(contentList: List<UserEntity>) {
        // Only the in-memory list changes; rawJsonObj keeps the old kol_list.
        userList = contentList
    }

    override fun toModel(jsonObject: JSONObject?): FeedItemData? {
        jsonObject?.let { json ->
            rawJsonObj = json
            try {
                val subType = json.optString("_subType")
                // _subType names the sub-object directly; an absent value yields an empty key.
                val dataKey = subType
                val contentData = json.optJSONObject(dataKey)

                // ModelUtil and JsonUtil receive this Gson JsonObject, not the org.json object.
                val targetJsonObject = JsonParser().parse(contentData?.toString()).asJsonObject

                userList = ModelUtil.parseModelList(
                    targetJsonObject,
                    "kol_list",
                    UserEntity::class.java
                )
                feedType = JsonUtil.getInt(
                    targetJsonObject,
                    "feed_type",
                    1
                )

            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("FocusKOLUserListItemData", "toModel() failed")
            }
            // Failure is only logged; the partly filled object is still returned.
            return this
        } ?: return null
    }
}
