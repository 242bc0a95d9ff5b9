/*
 * Plain holder for one goods-list response, filled by LiveAuctionRepository.parse from a
 * LiveShoppingParser's results.
 */
package com.baidu.searchbox.live.auction.model

import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate

class LiveGoodListModel {
    var shoppingItemList: List<LiveShoppingItemDate>? = null
    var total = 0
    var index = 0
    var preDownloadSwanScheme: String? = null
    var orderCenterScheme: String? = null
}
