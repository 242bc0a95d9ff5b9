@file:JvmName("LiveChatRtcActionListenerKt")

package com.baidu.live.chat.context

/**
 * Zero or positive codes report progress; the negative codes below are failures listed in
 * LiveChatErrorCode.
 */
const val SUCCESS = 0

const val START = 1

const val ERROR_JOIN_RTC_ROOM_FAIL = -1

const val ERROR_SEND_BIM_ANSWER_FAIL = -2

const val ERROR_INTERNAL_ERROR = -3
