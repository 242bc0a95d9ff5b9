/*
 * Immutable zoom-in event holding a start flag, position, show count and nullable card id.
 */
package com.baidu.fortunecat.ui.templates

data class ShortImageTextZoomInEvent(val isStart: Boolean, val executePosition: Int, val shortShowCount: Int, val cardID: String?) {
}
