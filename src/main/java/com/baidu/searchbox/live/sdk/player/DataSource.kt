/*
 * Holds the integer keys read when parsing a player data source.
 */
package com.baidu.searchbox.live.sdk.player

/**
 * 解析数据源时需要的key
 */
object DataSource {
    const val DATA_ID_VIDEO_URL = 0

    // 视频标题
    const val VIDEO_TITLE = 1

    // 视频地址
    const val PAGE_URL = 5

    // 视频的标题
    const val SHOW_TITLE = 106

    // 启动视频的封面图地址
    const val POSTER = 107

    // 启动视频拓展信息
    const val EXT = 108

    // 用于录屏的log,使用html写入,和EXT字段没有任何关系,和播放的视频页也没有任何关系
    const val EXT_LOG = 111

    // 启动视频可显示分享
    const val SHOW_SHARE = 110

    // 视频时长
    const val DURATION = 112

    const val VID = 113

    // 后端指定的播放器格式
    const val FORMAT = 114

    // 股票专用的视频总来源，
    const val VIDEO_FROM = 301

    @JvmField
    val PLAY_PAGE = 124

    const val FIRST_JUMP = 10000
}
