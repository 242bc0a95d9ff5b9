package com.baidu.fortunecat.baseui

import android.content.Context

/** The app's tab title in its MagicIndicator navigators. */
open class FcPagerTitleView(context: Context) : SimplePagerTitleView(context)
