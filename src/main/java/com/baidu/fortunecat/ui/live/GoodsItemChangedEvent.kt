/*
 * Event reporting a goods item change; checkAll defaults to false.
 */
package com.baidu.fortunecat.ui.live

class GoodsItemChangedEvent(val checkAll: Boolean? = false)
