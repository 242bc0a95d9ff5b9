/*
 * Message model that adds a nullable notice and an Int type defaulting to 0.
 */
package com.baidu.lemon.live.model

class LiveHostBackStageMessageEntity(
        msgType: Int = 1,
        userInfo: LiveUserInfoEntity?,
        val notice: String?,
        val backStageType: Int = 0) : LiveMessageEntity(msgType, userInfo)
