package com.baidu.fortunecat.ui.identify.publish

import com.baidu.fortunecat.utils.extensions.dp2px

private const val GRID_SPAN_COUNT = 2
/**
 * Computed once, when this file's values are first loaded: 4 dp in pixels.
 */
internal val ITEM_MARGIN = dp2px(4)
