/*
 * Holds the request parameters for live auction and flash-goods calls as data classes nested in a
 * class that cannot be created, plus integer codes for auction states and for how an auction
 * ended.
 */
package com.baidu.searchbox.live.auction.data

import com.baidu.searchbox.live.data.BaseParams

/**
 * Abstract with a private constructor, so it can never be instantiated and serves only as a
 * namespace; each nested class extends BaseParams on its own.
 */
abstract class LiveAuctionParams private constructor() : BaseParams() {

    data class AuctionSchemeParams(
        val source: String,
        val roomId: String,
        val goodId: String,
        val tag: String,
        val ext: String
    ) : BaseParams()

    data class AuctionIncreasePriceParams(
        val source: String,
        val roomId: String,
        val goodId: String,
        val money: Long,
        val nickName: String,
        val icon: String
    ) : BaseParams()

    data class FetchFlashGoodsParams(
        val source: String,
        val roomId: String,
        val nickName: String,
        val icon: String
    ) : BaseParams()

    companion object {
        /**拍卖开始*/
        const val AUCTION_START = 1
        /**拍卖结束*/
        const val AUCTION_STOP = 2
        /**拍卖超时*/
        const val AUCTION_TIME_OUT = 3
        /**拍卖取消*/
        const val AUCTION_CANCEL = 4

        /**拍卖进行中*/
        const val AUCTION_STARTING = 5
        /**拍卖即将结束*/
        const val AUCTION_ENDING = 6

        /**
         * End-status codes are numbered separately from the state codes above, so the values 1 and
         * 2 also match AUCTION_START and AUCTION_STOP and must be read in context.
         */
        const val AUCTION_END_STATUS_HIGH = 1
        const val AUCTION_END_STATUS_TIME_OVER = 2
    }
}
