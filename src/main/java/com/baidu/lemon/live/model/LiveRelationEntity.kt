package com.baidu.lemon.live.model

/**
 * 用户关系信息，followStatus 为 1 时表示已关注.
 */
class LiveRelationEntity(
        var userId: String? = null,
        var toUserId: String? = null,
        var followStatus: Int = 0,
        var pushSwitch: Int = 0,
        var likeDegree: Int = 0,
        var dislikeDegree: Int = 0,
        var intimacyDegree: Int = 0,
        var maskStatus: Int = 0,
        var updateTime: Long = 0L,
        var createTime: Long = 0L
)
