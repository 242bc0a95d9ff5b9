/*
 * Reads and writes the "diversion_bar" object of a feed item's JSON through the item's follow
 * model. A missing key leaves the model untouched, and an empty card style leaves the key out of
 * the output.
 */
package com.baidu.searchbox.feed.parser

import com.baidu.searchbox.feed.model.FeedItemData
import org.json.JSONException
import org.json.JSONObject

object FeedDiversionFollowModelParser : FeedItemDataPartParser {
    override fun fromJson(jsonObject: JSONObject, itemData: FeedItemData) {
        jsonObject.optJSONObject("diversion_bar")?.let { itemData.follow.fromJson(it) }
    }

    @Throws(JSONException::class)
    override fun toJson(jsonObject: JSONObject, itemData: FeedItemData) {
        // Card style acts as the presence marker: with null or empty style nothing is written, so
        // an unparsed follow model never emits an empty bar.
        if (!itemData.follow.cardStyle.isNullOrEmpty()) {
            jsonObject.put("diversion_bar", itemData.follow.toJson())
        }
    }
}
