package com.baidu.fortunecat.ui.publisher.post.views

import com.baidu.fortunecat.utils.extensions.dp2px

// 裁剪时的图片比例设置
val RATIO_TYPE_MARGIN_LEFT = dp2px(15)
/**
 * The guide view steps between buttons by this width.
 */
val RATIO_TYPE_WIDTH = dp2px(44)
val RATIO_TYPE_HEIGHT = dp2px(26)
