/*
 * Holds one goods list result: a total and index, two optional scheme strings and the optional
 * item list, all mutable with defaults.
 */
package com.baidu.searchbox.live.goods.data

import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate

class GoodsListModel {
    var total: Int = 0
    var index: Int = 0
    var orderCenterScheme: String? = null
    var preDownloadSwanScheme: String? = null

    var shoppingItemList: List<LiveShoppingItemDate>? = null
}
