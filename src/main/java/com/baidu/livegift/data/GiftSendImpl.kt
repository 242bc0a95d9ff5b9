/*
 * Carries one gift send: the selected gift, its tap count, scene parameters, packet identifiers,
 * both multicast ids and an optional LiveState.
 */
package com.baidu.livegift.data

import com.baidu.live.giftdata.AlaGiftItem
import com.baidu.searchbox.live.frame.LiveState

/**
 * 发送礼物数据包
 */
data class GiftSendImpl (
    //点击选中礼物
    var giftItem: AlaGiftItem,
    //连点发送的个数
    var count: Int,
    //礼物发送的场景&类型,  区分礼物发送的场景&类型，例如触发场景，触发功能类型，附加信息
    var otherParam: String?,
    //数据发包的标识
    var msgId: Long,
    //礼物打赏的当前值
    var serial: Long,
    //普通消息 mcast_id
    var chatMCastId: String?,
    //保底消息 mcast_id
    var ensureMCastId: String?,

    var state: LiveState? = null
){
    /**
     * Prints only gift id, name, count and otherParam, leaving out ids and state.
     */
    override fun toString(): String {
        return "GiftSendImpl :giftid:${giftItem.gift_id} giftName:${giftItem.gift_name} count:$count otherParam:$otherParam"
    }
}
