package com.baidu.lemon.live.model

/**
 * 当前登录账号信息.
 */
class LiveAccountEntity(
        var userName: String?,
        var userId: String?,
        var portrait: String?,
        var bduss: String?,
        var sex: Int,
        var nickName: String?
)
