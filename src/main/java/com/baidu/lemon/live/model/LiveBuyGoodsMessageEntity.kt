package com.baidu.lemon.live.model

/**
 * 【购买商品】消息类.
 */
class LiveBuyGoodsMessageEntity(
        msgType: Int = 1,
        userInfo: LiveUserInfoEntity?,
        val goodsId: String? = null,
        val goodsTitle: String? = null,
        val goodsIcon: String? = null
) : LiveMessageEntity(msgType, userInfo)
