package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate

/**
 * 直播间分发的事件模型
 */
open class LiveAction : Action {
    /**
     * 问答卡片
     */
    abstract class QaCardAction private constructor() : LiveAction() {
        /**
         * Only the classes nested here can extend QaCardAction, because its constructor is
         * private. A null card list is allowed, so receivers must handle it as well as an empty
         * list.
         */
        data class RequestQaCardListSuccess(
                val cards: List<LiveQaCardInfoBean>?
        ) : QaCardAction()

        /**
         * A single shared instance with no payload, so the failure carries no cause and is matched
         * by identity.
         */
        object RequestQaCardListFail : QaCardAction()

    }
    /**
     * 问答卡片选集Action
     */
    abstract class AskAnswerSection private constructor() : LiveAction() {
        /** 弹出选集提示*/
        data class ShowSectionTip(val title: String) : AskAnswerSection()
        /** 展现选集候选卡片列表*/
        data class ShowSectionPanel(val cardInfoBean: LiveQaCardInfoBean?) : AskAnswerSection()
        /** 选集卡片列表展示状态*/
        data class ShowSectionPanelDone(val isShow: Boolean) : AskAnswerSection()
        /** 关闭选集卡片列表*/
        data class HideSectionPanel(val cardInfoBean: LiveQaCardInfoBean?) : AskAnswerSection()
        /** qa选集切换*/
        data class QaSelectionChanged(val playUrl: String?) : AskAnswerSection()
        /** qa 精彩回看是否展示*/
        data class QaPlayBackEntranceShow(val isShow: Boolean) : AskAnswerSection()
        /** 选集列表点击*/
        data class ClickSectionItem(val item: LiveQaCardInfoBean) : AskAnswerSection()
        /** qa 精彩回看入口点击*/
        object ClickQaPlayBackEntrance : AskAnswerSection()
    }
    /**
     * 商品卡片选集Action
     */
    abstract class GoodsCardSection private constructor() : LiveAction() {
        /** 弹出选集tip*/
        data class ShowSectionTip(val title: String) : GoodsCardSection()
        /** 展现商品卡片*/
        data class ShowSectionPanel(val sectionId: String) : GoodsCardSection()
        /** 关闭商品卡片*/
        data class HideSectionPanel(val shopItem: LiveShoppingItemDate?) : GoodsCardSection()

        /**
         * Reports whether the goods section panel ended up shown (true) or hidden (false).
         */
        data class ShowSectionPanelDone(val isShow: Boolean) : GoodsCardSection()

    }
}
