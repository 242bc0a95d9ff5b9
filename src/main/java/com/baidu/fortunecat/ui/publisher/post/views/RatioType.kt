/*
 * Lists the crop ratios with their button titles; `RATIO_UNKNOWN` means nothing is selected yet.
 */
package com.baidu.fortunecat.ui.publisher.post.views

/**
 * 裁剪时的图片比例设置
 */
enum class RatioType(val title: String) {
    RATIO_ORI("原图"),
    RATIO_3_4("3:4"),
    RATIO_1_1("1:1"),
    RATIO_UNKNOWN("")
}
