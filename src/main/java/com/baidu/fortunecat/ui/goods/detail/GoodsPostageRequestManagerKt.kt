package com.baidu.fortunecat.ui.goods.detail

/**
 * These are the supportSale values. UNKNOWN is only produced locally when the fare request fails.
 */
const val SUPPORT_SALE_UNKNOWN = -1
const val SUPPORT_SALE_FALSE = 0
const val SUPPORT_SALE_TRUE = 1
