/*
 * An event value that carries the crop ratio the user chose.
 */
package com.baidu.fortunecat.ui.publisher.post.views

data class RatioTypeSelectEvent(val ratioType: RatioType)
