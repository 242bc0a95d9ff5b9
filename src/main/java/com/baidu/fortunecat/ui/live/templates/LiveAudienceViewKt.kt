package com.baidu.fortunecat.ui.live.templates

/**
 * Shared tag value; every place that sends or compares it depends on this exact string.
 */
const val JUMP_FROM_LIVE = "live_room"
