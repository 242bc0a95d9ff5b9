package com.baidu.fortunecat.utils.extensions

/**
 * 用户界面主题模式
 */
enum class UiMode {
    /**
     * 普通模式 手机、平板
     */
    NORMAL,

    /**
     * 车载模式
     */
    CAR,

    /**
     * 桌面模式
     */
    DESK,

    /**
     * 电视模式
     */
    TELEVISION,

    /**
     * 家电模式
     */
    APPLIANCE,

    /**
     * 手表模式
     */
    WATCH
}
