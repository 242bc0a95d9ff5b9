/*
 * An apply message with msgType 1 and a user; status starts as NONE.
 */
package com.baidu.lemon.live.model

/**
 * 【连麦鉴定申请】消息类.
 */
class LiveChatApplyMessageEntity(var status: StatusType = StatusType.NONE, userInfoEntity: LiveUserInfoEntity) : LiveMessageEntity(1, userInfoEntity) {
    enum class StatusType {
        APPLY, RUNNING, FINISHED, NONE
    }
}
