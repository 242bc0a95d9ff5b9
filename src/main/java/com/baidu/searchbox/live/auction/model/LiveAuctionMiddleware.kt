/*
 * Catches request actions whose params are flash-goods, price-increase or auction-scheme params.
 * It hands each one to the lazily created repository and turns the callback result into a success
 * or error action, which it dispatches back on the store. apply picks the handler by the runtime
 * type of the params. Every handler returns Consumer at once instead of calling next, so these
 * requests stop here and the outcome arrives later through dispatch. Any other action, or a
 * request with other params, passes on unchanged through next.
 */
package com.baidu.searchbox.live.auction.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.auction.LiveAuctionAction
import com.baidu.searchbox.live.auction.data.LiveAuctionParams.AuctionIncreasePriceParams
import com.baidu.searchbox.live.auction.data.LiveAuctionParams.AuctionSchemeParams
import com.baidu.searchbox.live.auction.data.LiveAuctionParams.FetchFlashGoodsParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class LiveAuctionMiddleware : Middleware<LiveState> {
    /**
     * Built on the first handled request, then reused by all later ones.
     */
    private val auctionApi: LiveAuctionRepository by lazy {
        LiveAuctionRepository()
    }

    /**
     * 竞拍方案请求 直播中竞拍方案， 闪购方案请求
     */
    private fun fetchAuctionScheme(params: AuctionSchemeParams, store: Store<LiveState>): Action {
        // The same repository call serves both schemes: source "flash" picks the flash success and
        // error actions, and any other source picks the auction ones.
        auctionApi.fetchGoodsListInfo(params, OnDataLoaded {
            it.let {
                when (it) {
                    is Result.Success -> {
                        if (params.source == "flash") {
                            store.dispatch(LiveAuctionAction.LiveFlashSchemeSuccess(it.data))
                        } else {
                            store.dispatch(LiveAuctionAction.LiveAuctionSchemeSuccess(it.data))
                        }
                    }
                    is Result.Error -> {
                        if (params.source == "flash") {
                            store.dispatch(LiveAuctionAction.LiveFlashSchemeError)
                            // Leaves the callback so that a flash failure does not also dispatch
                            // the auction scheme error below.
                            return@OnDataLoaded
                        }
                        store.dispatch(LiveAuctionAction.LiveAuctionSchemeError)
                    }
                }
            }
        })
        return Consumer
    }

    /**
     * 直播中闪购商品请求
     */
    private fun fetchFlashGoods(params: FetchFlashGoodsParams, store: Store<LiveState>): Action {
        auctionApi.fetchFlashGoods(params, OnDataLoaded {
            it.let {
                when (it) {
                    is Result.Success -> {
                        // goodsType 2 is reported as an auction result and 1 as flash goods; any
                        // other type dispatches nothing.
                        if (it.data.goodsType == 2) {
                            store.dispatch(LiveAuctionAction.LiveAuctionResultSuccess(it.data))
                        } else if (it.data.goodsType == 1) {
                            store.dispatch(LiveAuctionAction.LiveFlashGoodsResultSuccess(it.data))
                        }
                    }
                    is Result.Error -> store.dispatch(LiveAuctionAction.LiveFlashGoodsResultError(""))
                }
            }
        })

        return Consumer
    }

    /**
     * 直播中竞拍商品加价
     */
    private fun fetchAuctionPriceIncrease(params: AuctionIncreasePriceParams, store: Store<LiveState>): Action {
        // Success passes the repository's data into LiveAuctionOutSuccess, while failure
        // dispatches LiveAuctionOutError with no payload.
        auctionApi.auctionIncreasePrice(params, OnDataLoaded {
            when (it) {
                is Result.Success -> {
                    store.dispatch(LiveAuctionAction.LiveAuctionOutSuccess(it.data))
                }
                is Result.Error -> {
                    store.dispatch(LiveAuctionAction.LiveAuctionOutError)
                }
            }

        })
        return Consumer
    }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        // The outer when checks for a request action and the inner one matches params by type; for
        // example, a RequestAction with AuctionSchemeParams goes to fetchAuctionScheme and returns
        // Consumer.
        return when (action) {
            is LiveAction.RequestAction -> {
                when (action.params) {
                    is FetchFlashGoodsParams -> {
                        fetchFlashGoods(action.params, store)
                    }
                    is AuctionIncreasePriceParams -> {
                        fetchAuctionPriceIncrease(action.params, store)
                    }
                    is AuctionSchemeParams -> {
                        fetchAuctionScheme(action.params, store)
                    }
                    else -> next.next(store, action)
                }
            }
            else -> {
                next.next(store, action)
            }
        }
    }
}
