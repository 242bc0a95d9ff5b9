/*
 * A Wechat message with its user; msgType defaults to 1.
 */
package com.baidu.lemon.live.model

class LiveWechatMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?) : LiveMessageEntity(msgType, userInfo)
