package com.baidu.lemon.live.model

/**
 * 用户资料卡信息：被查看的用户、当前登录用户，以及拉黑、禁言状态.
 */
class LivePersonUserEntity(
        val userInfo: LiveUserInfoEntity?,
        val loginUserInfo: LiveUserInfoEntity?,
        val isBlock: Boolean = false,
        val isBlocked: Boolean = false,
        val isChatBlock: Boolean = false,
        val isChatBlocked: Boolean = false
)
