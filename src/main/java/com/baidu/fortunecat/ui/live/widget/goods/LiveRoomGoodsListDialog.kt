package com.baidu.fortunecat.ui.live.widget.goods

/**
 * @description 直播间页面商品列表弹窗
 */

// 弹窗高度占父布局的比例
const val BOTTOM_HEIGHT_RATIO = 0.55
