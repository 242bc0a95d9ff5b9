package com.baidu.fortune.live.entity

/**
 * 用户信息
 */
data class UserInfo(
    var bduss: String? = null,
    var displayname: String? = null,
    var email: String? = null,
    /**
     * 拓展信息
     */
    var extFields: HashMap<String, String>? = null,
    var nickName: String? = null,
    var phone: String? = null,
    var protrait: String? = null,
    var ptoken: String? = null,
    var uid: String? = null,
    var uk: String? = null
)
