/*
 * Pairs a tag ID with its display name, both defaulting to null.
 */
package com.baidu.searchbox.live.consult.paylink.data

data class ExclusiveConsultGoodsTag(
    var tagID:String? = null,
    var name:String? = null
)
