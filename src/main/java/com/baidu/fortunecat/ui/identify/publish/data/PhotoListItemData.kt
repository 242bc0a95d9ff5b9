/*
 * A mutable model for one photo list entry, holding an optional image URL, an item type from the
 * companion constants and an optional required-entry default.
 */
package com.baidu.fortunecat.ui.identify.publish.data

import com.baidu.fortunecat.model.ApplyIdentifyRequiredEntity

data class PhotoListItemData(
        var imageUrl: String?,
        var itemType: Int,
        var defaultRequiredEntity: ApplyIdentifyRequiredEntity? = null,
        var isRequired: Boolean = false) {
    companion object {
        val ITEM_TYPE_FIXED = 0
        val ITEM_TYPE_ADD_BT = 1
        val ITEM_TYPE_OTHER = 2
    }
}
