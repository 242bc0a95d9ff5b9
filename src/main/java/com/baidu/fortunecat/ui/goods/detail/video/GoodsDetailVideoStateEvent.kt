/*
 * Carries one flag telling listeners whether the goods detail video is paused.
 */
package com.baidu.fortunecat.ui.goods.detail.video

data class GoodsDetailVideoStateEvent(val isPause: Boolean)
