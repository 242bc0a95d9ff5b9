/*
 * Message model holding a non-null GoodsCardEntity, with message type fixed at 1.
 */
package com.baidu.lemon.live.model

import com.baidu.fortunecat.model.GoodsCardEntity

class LiveGoodsTopMessageEntity(val goodsEntity: GoodsCardEntity) : LiveMessageEntity(1)
