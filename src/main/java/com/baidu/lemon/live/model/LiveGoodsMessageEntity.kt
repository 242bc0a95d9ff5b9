/*
 * Message model that pairs user info with a status defaulting to NONE.
 */
package com.baidu.lemon.live.model

/**
 * Unlike the other message models here that take user info, this one requires it to be non-null.
 */
class LiveGoodsMessageEntity(var status: StatusType = StatusType.NONE, userInfoEntity: LiveUserInfoEntity) : LiveMessageEntity(1, userInfoEntity) {
    enum class StatusType {
        DETAIL, ORDER, PAY, NONE
    }
}
