/*
 * Gift-module actions dispatched through the LiveAction frame to subscribers of the live store.
 * The data classes carry a payload such as show data, panel send data, panel height, a free-gift
 * count or a timer value, so they compare by value. The objects are singletons that only signal an
 * event and carry no payload.
 */
package com.baidu.livegift

import com.baidu.livegift.data.AlaShowGiftData
import com.baidu.livegift.data.GiftSendImpl
import com.baidu.searchbox.live.frame.LiveAction

sealed class GiftInteralAction : LiveAction() {
    data class RecieveGiftForIm(val giftData: AlaShowGiftData) : GiftInteralAction()
    data class RecieveGiftForPanel(val giftData: GiftSendImpl) : GiftInteralAction()
    data class GiftPanelShow(val height: Int) : GiftInteralAction()
    object BigGiftDownloadSuc: GiftInteralAction()
    object GiftPanelDismiss: GiftInteralAction()
    object GiftPanelDoDismiss: GiftInteralAction()
    object GiftGuidShow: GiftInteralAction()
    data class SendGiftToGiftShowPanel(val giftData: AlaShowGiftData) : GiftInteralAction()
    data class SendSmallGiftToGiftShowPanel(val giftData: AlaShowGiftData) : GiftInteralAction()
    data class FreeGiftCountAddChage(val count: Int) : GiftInteralAction()
    data class FreeGifCountDownTimer(val times: Int): GiftInteralAction()
    object SendFreeGiftOrderSuccess: GiftInteralAction()
    object SendFreeGiftOrderFail: GiftInteralAction()
    object SendBearPawGiftOrderSuccess: GiftInteralAction()
    /**
     * reason is a var, unlike the other payloads, so it can be changed after the action is
     * created.
     */
    data class SendBearPawGiftOrderFail(var reason: Int) : GiftInteralAction()
}
