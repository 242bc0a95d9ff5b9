package com.baidu.fortunecat.ui.publisher.post.views

import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * The grid has four columns, and a dragged picture grows to 110% on long press.
 */
private const val GRID_SPAN_COUNT = 4

// 长按图片进行拖动后的缩放
private const val LONG_PRESS_SCALE_VALUE = 1.1f

// grid item之间的margin
internal val ITEM_MARGIN = dp2px(6)
