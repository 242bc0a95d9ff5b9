package com.baidu.fortunecat.ui.templates

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.common.runtime.AppRuntime

// Cached width of a feed item, computed on first use
private var feedItemWidth = -1f

internal fun getFeedItemWidth(): Float {
    // The value -1f means not yet computed. The width is computed once, and later display-width
    // changes are not picked up.
    if (feedItemWidth == -1f) {
        val displayWidth = DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext())
        val appContext = AppRuntime.getAppContext()
        val margins = appContext.dimen(R.dimen.feed_list_margin_left_right) * 2f
        val space = 7f.dp2px()
        // Two columns split the width left after the side margins and gap. For example, (1080 - 60
        // - 21) / 2 = 499.5 px.
        feedItemWidth = (displayWidth - margins - space) / 2f
    }
    return feedItemWidth
}
