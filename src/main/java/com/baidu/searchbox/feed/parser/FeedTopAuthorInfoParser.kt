/*
 * Copies the item's top_author_info object in and out of its JSON unchanged. When the key is
 * absent or not an object, fromJson sets the info to null, and toJson writes nothing while the
 * info is empty.
 */
package com.baidu.searchbox.feed.parser

import com.baidu.searchbox.feed.model.FeedItemData
import org.json.JSONException
import org.json.JSONObject

/**
 * The "top_author_info" section of a feed item, kept as the server sent it.
 */
object FeedTopAuthorInfoParser : FeedItemDataPartParser {
    private const val KEY = "top_author_info"

    override fun fromJson(jsonObject: JSONObject, itemData: FeedItemData) {
        itemData.topAuthorInfo.info = jsonObject.optJSONObject(KEY)
    }

    @Throws(JSONException::class)
    override fun toJson(jsonObject: JSONObject, itemData: FeedItemData) {
        if (!itemData.topAuthorInfo.isEmpty) {
            jsonObject.put(KEY, itemData.topAuthorInfo.info)
        }
    }
}
