/*
 * Immutable zoom-out event holding a start flag and a nullable card id.
 */
package com.baidu.fortunecat.ui.templates

data class ShortImageTextZoomOutEvent(val isStart: Boolean, val cardID: String?) {
}
