/*
 * Limits annotated Int values to the three negative ERROR_ codes, which lint checks through
 * IntDef.
 */
package com.baidu.live.chat.context

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(value = [ERROR_JOIN_RTC_ROOM_FAIL, ERROR_SEND_BIM_ANSWER_FAIL, ERROR_INTERNAL_ERROR])
annotation class LiveChatErrorCode
