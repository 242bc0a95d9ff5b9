/*
 * Event type with no fields, carrying meaning only by its class.
 */
package com.baidu.fortunecat.ui.live.widget.goods

class PauseLiveFloatingViewEvent
