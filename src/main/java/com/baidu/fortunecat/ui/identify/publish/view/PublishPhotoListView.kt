package com.baidu.fortunecat.ui.identify.publish.view

import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Three cells per row. The margin is 8 dp, converted to px once.
 */
private const val GRID_SPAN_COUNT = 3
private val ITEM_MARGIN = 8.dp2px()
