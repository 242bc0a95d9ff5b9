package com.baidu.fortunecat.utils.extensions

/**
 * 屏幕尺寸
 */
enum class ScreenSize {
    /**
     * 小屏
     * "layout-small"
     */
    SMALL,

    /**
     * 中屏 （默认）
     * "layout"
     */
    NORMAL,

    /**
     * 大屏
     * "layout-large"
     */
    LARGE,

    /**
     * 特大屏
     * "layout-xlarge"
     */
    XLARGE
}
