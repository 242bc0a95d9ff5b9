/*
 * A share message with its user; msgType defaults to 1.
 */
package com.baidu.lemon.live.model

class LiveShareMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?) : LiveMessageEntity(msgType, userInfo)
