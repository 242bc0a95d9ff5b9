/*
 * Message model that adds an optional JSONObject to user info and stores it as given.
 */
package com.baidu.lemon.live.model

import org.json.JSONObject

class LiveExtMessageEntity(msgType: Int = 1, userInfo: LiveUserInfoEntity?, val ext: JSONObject? = null) : LiveMessageEntity(msgType, userInfo)
