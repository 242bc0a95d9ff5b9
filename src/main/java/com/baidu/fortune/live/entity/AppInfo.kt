package com.baidu.fortune.live.entity

/**
 * 宿主信息
 */
data class AppInfo(
    val cuid: String,
    val imAppId: String,
    val liveAppId: String,
    val sid: String?,
    val ua: String,
    val zid: String,
    val nightMode: Boolean,
    val debug: Boolean
)
