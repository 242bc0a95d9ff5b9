/*
 * Room-entry message model: nullable user info, and a message type that defaults to 1.
 */
package com.baidu.lemon.live.model

class LiveEnterRoomMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?)
    : LiveMessageEntity(msgType, userInfo)
