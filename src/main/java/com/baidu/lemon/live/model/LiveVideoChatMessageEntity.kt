/*
 * A video chat message with its user; msgType defaults to 1.
 */
package com.baidu.lemon.live.model

class LiveVideoChatMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?) : LiveMessageEntity(msgType, userInfo)
