package com.baidu.fortunecat.ui.templates

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.common.util.UIUtils

const val SHORT_ANIM_DURATION = 200L

/**
 * -1 means not yet computed; after the first call the value is cached and never recomputed.
 */
private var focusItemWidth = -1f

val SHORT_TEXT_DETAIL_TITLE_HEIGHT = (UIUtils.getStatusBarHeight() + 38.dp2px())

internal fun getFocusItemWidth(): Float {
    if (focusItemWidth == -1f) {
        // Screen width minus both side margins, e.g. 1080 − 2 × 16 = 1048 px.
        focusItemWidth = (DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext()).toFloat() -
                2 * AppRuntime.getAppContext().dimen(R.dimen.feed_list_margin_left_right))
    }
    return focusItemWidth
}
