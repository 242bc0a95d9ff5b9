package com.baidu.lemon.live.model

/**
 * 宿主应用信息.
 *
 * @param enableSwipeClearView 是否可左右滑动清屏
 * @param showPraiseAnim 是否展示点赞动画
 * @param serverMapping 服务地址映射，null 表示使用默认地址
 */
class LiveAppInfo(
        val cuid: String?,
        val appVersionCode: Int,
        val appVersionName: String?,
        val appName: String?,
        val liveAppId: String,
        val enableSwipeClearView: Boolean = true,
        val showPraiseAnim: Boolean = true,
        val serverMapping: Map<String, String>? = null
)
