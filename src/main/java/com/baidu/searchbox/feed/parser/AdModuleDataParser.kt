/*
 * Delegates both parse directions for the advertising part of a feed item to the item's own
 * AdModuleData, passing the item along so the ad model can read or write it too.
 */
package com.baidu.searchbox.feed.parser

import com.baidu.searchbox.feed.ad.model.AdModuleData
import com.baidu.searchbox.feed.model.FeedItemData
import org.json.JSONObject

object AdModuleDataParser : FeedItemDataPartParser {
    override fun fromJson(jsonObject: JSONObject, itemData: FeedItemData) {
        val ad: AdModuleData = itemData.ad
        ad.fromJson(jsonObject, itemData)
    }

    override fun toJson(jsonObject: JSONObject, itemData: FeedItemData) {
        val ad: AdModuleData = itemData.ad
        ad.toJson(jsonObject, itemData)
    }
}
