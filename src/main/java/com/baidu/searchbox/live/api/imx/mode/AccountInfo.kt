package com.baidu.searchbox.live.api.imx.mode

/**
 * 用户账户信息
 * @property isLogin 用户登录状态
 * @property portrait 头像
 * @property uid 账户id
 * @property name 昵称
 */
data class AccountInfo(
    val isLogin: Boolean,
    val portrait: String,
    val uid: String,
    val name: String,
)
