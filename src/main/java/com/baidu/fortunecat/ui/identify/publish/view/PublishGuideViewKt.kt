package com.baidu.fortunecat.ui.identify.publish.view

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * Read once, when this file's values are first used, so later width changes are not seen. At
 * 1080px and 3x density: (1080 − 90 − 42) / 3 = 316px.
 */
private val screenWidth = DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext())

// screen width minus two 15dp margins and two 7dp gaps, split into three items
internal val itemViewWidth = ((screenWidth - 15.dp2px() * 2 - 7.dp2px() * 2) / 3.0).toInt()
