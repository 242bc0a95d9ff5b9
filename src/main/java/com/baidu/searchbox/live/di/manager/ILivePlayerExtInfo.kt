package com.baidu.searchbox.live.di.manager

/**
 * 该接口为播放的相关信息
 */
interface ILivePlayerExtInfo {

    /**
     * 后台播放: true: 播放，false：暂停
     */
    fun playBackgroundEnable(): Boolean?

    /**
     * 大胜卡片内容
     */
    val daShengCard: String?
}
