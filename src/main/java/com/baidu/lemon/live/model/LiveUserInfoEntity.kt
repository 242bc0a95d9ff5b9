package com.baidu.lemon.live.model

import org.json.JSONObject

/**
 * 直播用户信息.
 *
 * @param userId 用户id
 * @param userName 用户名
 * @param nickName 昵称
 * @param portrait 头像地址
 * @param ext 业务扩展信息
 * @param relationInfo 与当前用户的关系
 * @param locationInfo 位置
 * @param fansCount 粉丝数
 * @param followCount 关注数
 * @param isAdmin 是否场控
 * @param rank 排队名次
 * @param extra 其他扩展信息
 */
class LiveUserInfoEntity(
        var userId: Long = 0L,
        var userName: String? = null,
        var nickName: String? = null,
        var portrait: String? = null,
        var ext: JSONObject? = null,
        var relationInfo: LiveRelationEntity? = null,
        var locationInfo: LiveUserLocationEntity? = null,
        var fansCount: Int = 0,
        var followCount: Long = 0L,
        var isAdmin: Boolean = false,
        var rank: Int = 0,
        var extra: JSONObject? = null
)
