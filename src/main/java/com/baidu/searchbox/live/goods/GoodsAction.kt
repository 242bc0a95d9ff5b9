/*
 * Each request outcome is a pair: a success carrying its parsed model or value, and an error
 * object with no payload. The goods list, the auction list and the introduce section all use
 * GoodsListModel.
 */
package com.baidu.searchbox.live.goods

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.goods.data.GoodsListModel
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel

/**
 * Results of the goods requests (LiveGoodsMiddleware) and the goods pop's show state.
 */
sealed class GoodsAction : LiveAction() {
    data class HistoryGoodsMsgResult(val goodsPopModel: LiveGoodsPopModel) : GoodsAction()

    data class GoodsListResultSuccess(val goodsListModel: GoodsListModel) : GoodsAction()
    object GoodsListResultError : GoodsAction()

    data class GoodsAuctionListResultSuccess(val goodsListModel: GoodsListModel) : GoodsAction()
    object GoodsAuctionListResultError : GoodsAction()

    data class GoodsIntroduceSectionResultSuccess(val goodsListModel: GoodsListModel) : GoodsAction()
    object GoodsIntroduceSectionResultError : GoodsAction()

    /**
     * The position is the only data on success; the error carries nothing to tell which position
     * failed.
     */
    data class AskExplainResultSucess(val position: Int) : GoodsAction()
    object AskExplainResultError : GoodsAction()

    /** goBug is the buy page's scheme. */
    data class FetchBuySchemeSuccess(val goBug: String) : GoodsAction()
    object FetchBuySchemeResultError : GoodsAction()

    /**
     * MarkGoodsPopShow carries a visibility flag; ShowGoodsPop carries none.
     */
    data class MarkGoodsPopShow(val isShow: Boolean) : GoodsAction()
    object ShowGoodsPop : GoodsAction()
}
