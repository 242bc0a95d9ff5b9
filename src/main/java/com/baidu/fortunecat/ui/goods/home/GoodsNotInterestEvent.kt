package com.baidu.fortunecat.ui.goods.home

/**
 * 显示不感兴趣的event
 */
data class GoodsNotInterestEvent(var position: Int)
