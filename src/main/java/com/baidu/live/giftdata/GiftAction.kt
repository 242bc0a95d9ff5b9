/*
 * Gift-related events are modeled as subtypes of GiftAction, which is itself an Action. Events
 * without data are singleton objects matched by identity, and events with data are data classes
 * compared by their fields.
 */
package com.baidu.live.giftdata

import com.baidu.live.arch.frame.Action

/**
 * The class is open rather than sealed, so a when over GiftAction needs an else branch.
 */
open class GiftAction:Action {
    //点击礼物图标入口
    object ClickEntry: GiftAction()
   //点击提示
    object ClickTip: GiftAction()

    //点击充值
    object ClickRechargeTip: GiftAction()

    //礼物列表缓存发起请求
    object GiftListCacheReqBegin: GiftAction()
    //礼物列表缓存请求结束
    object GiftListCacheReqEnd: GiftAction()

    //礼物列表发起请求
    object GiftListReqBegin: GiftAction()
    //礼物列表请求结束
    object GiftListReqEnd: GiftAction()

    //大礼物列表发起请求
    object BigGiftListReqBegin: GiftAction()
    //大礼物列表请求结束
    object BigGiftListReqEnd: GiftAction()

    //礼物下载发起
    object BigGiftItemDownloadBegin: GiftAction()
    //礼物下载结束
    object BigGiftItemDownloadEnd: GiftAction()

    /**
     * 展示涂鸦礼物列表
     */
    data class ShowGraffitiPanel(val list: List<AlaGiftItem>,val gift_id:String): GiftAction()

    object GiftPanelShow: GiftAction()

    /**
     * 免费礼物数量变化
     */
    data class OnFreeGiftCountChanged(val count: Int): GiftAction()

    /**
     * The nested action may be any Action, including another GiftAction.
     */
    data class SendFreeGift(val data: AlaGiftItem, val action: Action): GiftAction()

    /**
     * 发送宝箱礼物
     */
    data class SendTreasureChestGift(val data: AlaGiftItem,val action: Action):GiftAction()

}
