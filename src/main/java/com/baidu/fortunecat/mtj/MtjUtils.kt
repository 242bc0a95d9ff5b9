/*
 * Sends app channel, start-up duration and image-load statistics to the Baidu Mobile Statistics
 * SDK through StatService. Every method returns at once when debug is true, so debug runs send
 * nothing. setAppChannel registers the app key and channel, turns on automatic tracing and starts
 * the SDK. The event methods forward the caller's map with a fixed label, and image loads are
 * split by size into separate event ids.
 */
package com.baidu.fortunecat.mtj

import android.content.Context
import com.baidu.fortunecat.MarketChannelHelper
import com.baidu.mobstat.StatService

/**百度移动统计mta的埋点上报**/
object MtjUtils {
    fun setAppChannel(context: Context, debug: Boolean) {
        // Debug runs skip SDK setup entirely, so no key or channel is registered and the SDK is
        // never started.
        if (debug) {
            return
        }
        StatService.setAppKey(MTJ_KEY_RELEASE)
        //应用的渠道号
        val marketChannelHelper = MarketChannelHelper.getInstance(context)
        val channel = marketChannelHelper.channelID
        StatService.setAppChannel(context, channel, true)
        // 手动触发页面访问时间，需要设置autoTrace接口的auto参数为false；
        // 开发者需要在相应的Activity的onResume()内调用pageStart()函数，onPause()内调用pageEnd()函数
        StatService.autoTrace(context, true, false)
        // Called last, after the key, channel and trace settings have been applied.
        StatService.start(context)
    }

    fun setAppStartDurationEvent(context: Context, debug: Boolean, map: MutableMap<String, String>) {
        if (debug) {
            return
        }
        // The caller's map is sent with a fixed id and label, and the other event methods here use
        // the same call shape.
        StatService.onEvent(context, MTJ_APP_START_DURATION_ID, MTJ_APP_START_DURATION_LABEL,
            Int.MAX_VALUE, map)
    }

    fun setAllImageLoadEvent(context: Context, debug: Boolean, map: MutableMap<String, String>) {
        if (debug) {
            return
        }
        StatService.onEvent(context, MTJ_IMAGE_LOAD_ID, MTJ_IMAGE_LOAD_LABEL,
            Int.MAX_VALUE, map)
    }

    /**
     * Each non-debug call sends exactly one event, chosen by comparing size against the IMAGE_SIZE
     * thresholds from IMAGE_SIZE_50 up to IMAGE_SIZE_1024.
     */
    fun setImageLoadBySizeEvent(context: Context, debug: Boolean, size: Long,
                                map: MutableMap<String, String>) {
        if (debug) {
            return
        }
        // The ranges are half-open and leave no gaps: size 120000 falls in 102400 until 153600 and
        // reports image_load_100_150, negative sizes land in the first bucket, and 1048576 or more
        // lands in the last.
        if (size < IMAGE_SIZE_50) {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_0_50_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        } else if (size in IMAGE_SIZE_50 until IMAGE_SIZE_100) {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_50_100_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        } else if (size in IMAGE_SIZE_100 until IMAGE_SIZE_150) {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_100_150_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        } else if (size in IMAGE_SIZE_150 until IMAGE_SIZE_200) {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_150_200_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        } else if (size in IMAGE_SIZE_200 until IMAGE_SIZE_300) {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_200_300_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        } else if (size in IMAGE_SIZE_300 until IMAGE_SIZE_1024) {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_300_1024_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        } else {
            StatService.onEvent(context, MTJ_BIG_IMAGE_LOAD_1024_ID, MTJ_IMAGE_LOAD_LABEL,
                Int.MAX_VALUE, map)
        }
    }
}
// key值
const val BAIDU_MTJ_PUSH_CALL = "Baidu_mtj_push_call"
const val BAIDU_MTJ_PUSH_MSG = "Baidu_mtj_push_msg"

const val IMAGE_URL_UBC_ID = "1870"
// mta.
const val MTJ_KEY_RELEASE = "YOUR_MTJ_APP_KEY"

const val MTJ_APP_START_DURATION_ID = "app_start_duration"
const val MTJ_APP_START_DURATION_LABEL = "time"

const val MTJ_IMAGE_LOAD_ID = "image_load"
const val MTJ_IMAGE_LOAD_LABEL = "image"

const val MTJ_BIG_IMAGE_LOAD_0_50_ID = "image_load_0_50"
const val MTJ_BIG_IMAGE_LOAD_50_100_ID = "image_load_50_100"
const val MTJ_BIG_IMAGE_LOAD_100_150_ID = "image_load_100_150"
const val MTJ_BIG_IMAGE_LOAD_150_200_ID = "image_load_150_200"
const val MTJ_BIG_IMAGE_LOAD_200_300_ID = "image_load_200_300"
const val MTJ_BIG_IMAGE_LOAD_300_1024_ID = "image_load_300_1024"
const val MTJ_BIG_IMAGE_LOAD_1024_ID = "image_load_1024"

/**
 * The bucket bounds are multiples of 51200, so IMAGE_SIZE_300 is 307200 while IMAGE_SIZE_1024 is
 * 1048576.
 */
const val IMAGE_SIZE_50 = 1024 * 50
const val IMAGE_SIZE_100 = 1024 * 50 * 2
const val IMAGE_SIZE_150 = 1024 * 50 * 3
const val IMAGE_SIZE_200 = 1024 * 50 * 4
const val IMAGE_SIZE_300 = 1024 * 50 * 6
const val IMAGE_SIZE_500 = 1024 * 50 * 10//暂时没用到这个值
const val IMAGE_SIZE_1024 = 1024 * 1024
