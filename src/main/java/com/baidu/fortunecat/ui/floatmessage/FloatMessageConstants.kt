package com.baidu.fortunecat.ui.floatmessage

//悬浮view高度
internal const val FLOAT_MESSAGE_VIEW_HEIGHT = 86

//悬浮view离底部的间距
internal const val FLOAT_MESSAGE_VIEW_MARGIN_BOTTOM = 6

//悬浮view显示时长
internal const val FLOAT_MESSAGE_DISPLAY_TIME: Long = 3 * 1000

//悬浮view显示周期
internal const val FLOAT_MESSAGE_SHOW_TIME_INTERVAL: Long = 30 * 60 * 1000

//悬浮view出现动画时长
internal const val FLOAT_MESSAGE_MOVE_UP_DURATION: Long = 300

//悬浮view消失动画时长
internal const val FLOAT_MESSAGE_MOVE_DOWN_DURATION: Long = 300

//悬浮view开始启动延迟时间
internal const val FLOAT_MESSAGE_START_DELAY_TIME: Long = 5 * 1000

//悬浮view关闭延迟时间
internal const val FLOAT_MESSAGE_STOP_DELAY_TIME: Long = 5 * 1000
