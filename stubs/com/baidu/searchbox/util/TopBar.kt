// Stand-in for the platform SDK's getTopBarHeight (com.baidu.searchbox.util): the height of the
// app's top bar, the status bar plus a 44dp title bar.
package com.baidu.searchbox.util

import com.baidu.android.util.devices.DeviceUtil
import com.baidu.searchbox.common.runtime.AppRuntime

private const val TITLE_BAR_HEIGHT_DP = 44f

fun getTopBarHeight(): Int =
    DeviceUtil.ScreenInfo.getStatusBarHeight() +
        DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), TITLE_BAR_HEIGHT_DP)
