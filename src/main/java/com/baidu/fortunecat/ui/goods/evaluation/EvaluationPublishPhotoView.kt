package com.baidu.fortunecat.ui.goods.evaluation

import com.baidu.fortunecat.utils.extensions.dp2px

val ITEM_MARGIN = 4.dp2px()

private const val GRID_SPAN_COUNT = 3

private const val LONG_PRESS_SCALE_VALUE = 1.1f

/**
 * With a three-column grid this cap fills exactly one row.
 */
const val EVALUATION_PUBLISHER_MAX_IMAGE_COUNT = 3
