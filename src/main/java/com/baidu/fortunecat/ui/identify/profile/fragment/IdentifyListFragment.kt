package com.baidu.fortunecat.ui.identify.profile.fragment

private const val ARG_TYPE = "type"
private const val ARG_UID = "uid"
/**
 * Tab type codes; the profile pager adapter maps each one to its page fragment.
 */
const val TYPE_DYNAMIC: Int = 1 // 动态
const val TYPE_LIKE: Int = 2 // 喜欢
const val TYPE_LIVE: Int = 3 // 视频
const val TYPE_IDENTIFY_HISTORY: Int = 4 // 鉴定记录
const val TYPE_IDENTIFY: Int = 5 // 鉴定
