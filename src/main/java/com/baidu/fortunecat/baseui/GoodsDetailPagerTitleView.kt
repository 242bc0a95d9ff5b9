package com.baidu.fortunecat.baseui

import android.content.Context

/** The tab title of the goods detail page's navigator (goods / evaluations / details). */
open class GoodsDetailPagerTitleView(context: Context) : SimplePagerTitleView(context)
