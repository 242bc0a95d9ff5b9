/*
 * A no-op handler that takes a Boolean and ignores it.
 */
package com.baidu.fortunecat.ui.live.widget.bottom

val AudienceLiveRoomBooleanCallback = { _: Boolean -> }
