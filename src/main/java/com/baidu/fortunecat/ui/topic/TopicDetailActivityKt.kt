package com.baidu.fortunecat.ui.topic

private const val VIEW_PAGER_TOP_RADIUS = 11
private const val SRL_HEADER_HEIGHT = 200
private const val OPERATION_BANNER_HEIGHT = 74
/**
 * These constants are private, so only this file can read them.
 */
private const val REFRESH_FINISH_TIME = 3000
