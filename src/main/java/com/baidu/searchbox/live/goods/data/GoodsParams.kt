/*
 * Defines the request parameter types for the live goods features as data classes nested in a
 * sealed class. Each carries the room or goods identifiers a request needs, and most also carry an
 * extension string.
 */
package com.baidu.searchbox.live.goods.data

import com.baidu.searchbox.live.data.BaseParams

sealed class GoodsParams : BaseParams() {

    // 获取历史弹窗
    data class FetchHistoryPopMsg(
        val id:String,
        val ext:String
    ) :BaseParams()

    // 获取商品列表
    data class FetchGoodsListInfo(
        val id:String,
        val ext:String,
        val goodsId:String
    ):BaseParams()

    // 获取商品竞拍列表信息
    data class FetchGoodsAuctionListInfo(
        val id:String,
        val ext:String
    ):BaseParams()

    // 获取商品卖点
    data class FetchGoodsIntroduceSectionInfo(
        val id:String?,
        val ext:String
    ):BaseParams()

    // 请求讲解商品
    data class AskExplainGoods(
        val room_id: String,
        val gid: String,
        val position: Int
    ):BaseParams()

    /**
     * Every field here is nullable, unlike those in AskExplainGoods, so callers may pass null for
     * any identifier.
     */
    data class FetchGoodGoBugScheme(
        val room_id:String?,
        val gid:String?,
        val goodId: String?
    ):BaseParams()

}
