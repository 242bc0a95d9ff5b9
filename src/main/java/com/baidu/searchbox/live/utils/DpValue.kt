/*
 * Caches the screen size and common dp-to-pixel conversions as companion constants, computed once
 * when the companion is first accessed. The values are fixed at that point, so later changes in
 * display size or density are not picked up.
 */
package com.baidu.searchbox.live.utils

import com.baidu.live.utils.ApplicationUtils
import com.baidu.searchbox.live.lib.DeviceUtil

/**
 * 所有的dp值预读出来，避免重复计算
 */
class DpValue {
    companion object {
        /**
         * Reads the application from ApplicationUtils, so it must be available before any of these
         * constants is first accessed.
         */
        val SCREEN_WIDTH = DeviceUtil.ScreenInfo.getDisplayWidth(ApplicationUtils.getApplication())
        val SCREEN_HEIGHT = DeviceUtil.ScreenInfo.getDisplayHeight(ApplicationUtils.getApplication())

        /**
         * Each constant holds the pixel result of LiveUIUtils.dp2px for its dp value.
         */
        val DP_1 = LiveUIUtils.dp2px(1f)
        val DP_2 = LiveUIUtils.dp2px(2f)
        val DP_3 = LiveUIUtils.dp2px(3f)
        val DP_4 = LiveUIUtils.dp2px(4f)
        val DP_5 = LiveUIUtils.dp2px(5f)
        val DP_6 = LiveUIUtils.dp2px(6f)
        val DP_7 = LiveUIUtils.dp2px(7f)
        val DP_8 = LiveUIUtils.dp2px(8f)
        val DP_9 = LiveUIUtils.dp2px(9f)
        val DP_10 = LiveUIUtils.dp2px(10f)
        val DP_11 = LiveUIUtils.dp2px(11f)
        val DP_12 = LiveUIUtils.dp2px(12f)
        val DP_13 = LiveUIUtils.dp2px(13f)
        val DP_14 = LiveUIUtils.dp2px(14f)
        val DP_15 = LiveUIUtils.dp2px(15f)
        val DP_16 = LiveUIUtils.dp2px(16f)
        val DP_17 = LiveUIUtils.dp2px(17f)
        val DP_18 = LiveUIUtils.dp2px(18f)
        val DP_19 = LiveUIUtils.dp2px(19f)
        val DP_20 = LiveUIUtils.dp2px(20f)
        val DP_33 = LiveUIUtils.dp2px(33f)
        val DP_44 = LiveUIUtils.dp2px(44f)
        val DP_38 = LiveUIUtils.dp2px(38f)
    }
}
