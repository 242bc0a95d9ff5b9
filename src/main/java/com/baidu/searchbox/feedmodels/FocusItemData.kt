/*
 * Wraps one feed item whose payload is a FocusItemModel, read with Gson from a nested JSON object
 * and written back under ITEM_DATA_KEY. toModel fills itemModel, isValidate accepts the item once
 * itemModel is non-null, and toJson merges the base fields from parse2Json with the serialized
 * model. updateItemModelStatusDataByCardEntity copies like, count, comment and follow data from a
 * CardEntity onto the already parsed model, so it has no effect before toModel has produced a
 * model.
 */
package com.baidu.searchbox.feedmodels

import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.utils.GsonUtils
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feed.parser.ValidationResult
import com.baidu.searchbox.feed.util.LogEx
import org.json.JSONObject

private const val ITEM_DATA_KEY = "tplFollowContent"

class FocusItemData : FeedItemData() {

    var itemModel: FocusItemModel? = null
        private set


    /**
     * Only the presence of itemModel is checked; none of its fields are inspected.
     */
    override fun isValidate(context: FeedBaseModel): ValidationResult {

        return itemModel?.run {
            ValidationResult.ok()
        } ?: ValidationResult.error()
    }

    override fun toJson(): JSONObject {
        val json = super.parse2Json()
        try {
            // When itemModel is null Gson yields the text null, the JSONObject constructor throws
            // on it, and the catch leaves ITEM_DATA_KEY out of the result.
            val contentStr = GsonUtils.gson.toJson(itemModel)
            json.put(ITEM_DATA_KEY, JSONObject(contentStr))
        } catch (e: Exception) {
            LogEx.w("FocusItemData", "toJson() failed")
        }

        return json
    }

    /**
     * A null cardEntity still overwrites the model: isLike becomes 0 and the three counts become
     * null.
     */
    fun updateItemModelStatusDataByCardEntity(cardEntity: CardEntity?) {
        itemModel?.let { item ->
            item.isLike = if (cardEntity?.isLike == true) 1 else 0
        }
        itemModel?.let { item ->
            item.likeNum = cardEntity?.likeNum?.toLong()
        }
        itemModel?.let { item ->
            item.commentNum = cardEntity?.commentNum?.toLong()
        }
        itemModel?.let { item ->
            item.commentList = convertRelatedCommentsToCommentList(cardEntity?.relatedComment)
        }
        itemModel?.let { item ->
            item.viewNum = cardEntity?.readNum?.toLong()
        }
        itemModel?.let { item ->
            item.author?.followStatus = cardEntity?.author?.followState
        }
    }

    override fun toModel(jsonObject: JSONObject?): FeedItemData? {

        jsonObject?.let { obj ->
            try {
                val subType = obj.optString("_subType")
                // optString gives an empty string for a missing _subType, so the default key is
                // used; a _subType of "abc" would read obj["abc"] instead.
                val dataKey = if (subType.isNullOrEmpty()) {
                    ITEM_DATA_KEY
                } else {
                    subType
                }
                val contentData = obj.optJSONObject(dataKey)
                itemModel = GsonUtils.gson.fromJson(
                    contentData?.toString(), FocusItemModel::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LogEx.w("FocusItemData", "toModel() failed")
            }
            // This is returned even when parsing failed; null is returned only for null input.
            return this
        } ?: return null
    }

}
