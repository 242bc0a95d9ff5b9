/*
 * Declares the auction and flash-sale events passed through the live frame: showing the large
 * auction pop, pop visibility, and the success or error results of list, bid, scheme-jump and
 * flash-goods requests. Each success carries its loaded model, while most errors are plain objects
 * with no payload.
 */
package com.baidu.searchbox.live.auction

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.auction.model.LiveAuctionIncreaseModel
import com.baidu.searchbox.live.auction.model.LiveFlashGoodsPopModel
import com.baidu.searchbox.live.auction.model.LiveGoodListModel
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate

/**
 * The nested types extend LiveAction directly, not this sealed class, so code matches them by
 * their own types.
 */
sealed class LiveAuctionAction: LiveAction(){

    /**
     * Carries the shopping item the large auction pop should show.
     */
    data class ShowAuctionLargePop(val item: LiveShoppingItemDate) : LiveAction()

    /**
     * 限时秒杀权益弹层出现消息事件
     */
    data class IntroductionDisappear(val isShow : Boolean) : LiveAction()

    /**
     * Types that also implement State, starting here, are both actions and State values.
     */
    data class LiveAuctionPopStatus(val isShow : Boolean) : LiveAction(),State

    data class LiveAuctionPopView(val dismiss : Boolean) : LiveAction(),State

    /**
     * 获取竞拍列表信息成功，消息
     */
    data class LiveAuctionResultSuccess(val auctionModel: LiveFlashGoodsPopModel) : LiveAction(),State

    /**
     * 获取竞拍出价成功
     */
    data class LiveAuctionOutSuccess(val modelLive: LiveAuctionIncreaseModel) : LiveAction(),State


    /**
     * 获取出价信息异常状态请求
     */
    object LiveAuctionOutError : LiveAction(),State

    /**
     * schema跳转竞拍页
     */

    data class LiveAuctionSchemeSuccess(val modelLive: LiveGoodListModel) : LiveAction(),State

    /**
     * Singleton with no payload, so every auction scheme failure is the same instance.
     */
    object LiveAuctionSchemeError : LiveAction(),State

    /**
     * schema跳转秒杀页
     */

    data class LiveFlashSchemeSuccess(val modelLive: LiveGoodListModel) : LiveAction(),State

    object LiveFlashSchemeError : LiveAction(),State

    /**
     * 获取秒杀商品信息成功，消息
     */
    data class LiveFlashGoodsResultSuccess(val flashGoodsModel: LiveFlashGoodsPopModel) : LiveAction(),State

    /**
     * Unlike the other errors, this one carries a source string naming where the failure came
     * from.
     */
    data class LiveFlashGoodsResultError(val source : String) : LiveAction(),State


}
