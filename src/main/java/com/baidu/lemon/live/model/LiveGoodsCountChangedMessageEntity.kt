/*
 * Message model holding a Long count that defaults to 0, with message type fixed at 1.
 */
package com.baidu.lemon.live.model

class LiveGoodsCountChangedMessageEntity(var count: Long = 0) : LiveMessageEntity(1)
