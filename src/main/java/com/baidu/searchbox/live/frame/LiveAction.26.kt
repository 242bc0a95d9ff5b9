package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate

/**
 * Open so the nested sealed families can extend it, making each of their cases an Action.
 */
open class LiveAction : Action {
    sealed class BackToLive : LiveAction() {
        object SHOW : BackToLive()
        object HIDE : BackToLive()
    }

    sealed class GoodsCardSection : LiveAction() {
        data class ShowBackToLiveDone(val isShow : Boolean) : GoodsCardSection()

        data class RefreshBackToLiveWidth(val width : Int): GoodsCardSection()

        data class RequestGoodsIntroduceSuccess(val list: List<LiveShoppingItemDate>?) : GoodsCardSection()

        data class InsertGoodsIntroduce(val list: List<LiveShoppingItemDate>?) : GoodsCardSection()

        data class AuctionIsShow(val isShow : Boolean, val isSmallCard : Boolean): GoodsCardSection()

        /**
         * 点击介绍节中的商品
         */
        data class ClickSectionItem(val item : LiveShoppingItemDate): GoodsCardSection()

        data class UpdateIntroducingItem(val item : LiveShoppingItemDate): GoodsCardSection()

        object NoSelectIntroducingItem : GoodsCardSection()

        data class ClickReplay(val item : LiveShoppingItemDate, val list: List<LiveShoppingItemDate>?): GoodsCardSection()

        data class GoodsPlayBackEntranceShow(val isShow : Boolean) : GoodsCardSection()

        /**
         * Inside GoodsCardSection this name hides the outer LiveAction.BackToLive, so reaching
         * SHOW or HIDE from here needs the qualified name.
         */
        object BackToLive : GoodsCardSection()
    }
    sealed class ShoppingGoodsAction: LiveAction() {

        /**
         * Also implements State, so the same value can be kept as state as well as dispatched as
         * an action.
         */
        data class ShoppingMarkGoodsPopShow(val isShow: Boolean, val isSmallCard : Boolean, val source: String) :
            ShoppingGoodsAction(), State

        data class RefreshShoppingBbarCount(val count: Int) : ShoppingGoodsAction(), State
    }
}
