package com.baidu.fortunecat.ui.goods.home

/**
 * 不感兴趣界面被dismiss掉的event
 */
class GoodsNotInterestViewDismissEvent
