/*
 * A no-argument lambda that does nothing when invoked.
 */
package com.baidu.fortunecat.ui.live.widget.bottom

val AudienceLiveRoomEmptyCallback = { }
