/*
 * Keeps the free gift count and refill countdown in preferences, with one set of keys per user
 * made by filling freeGiftBindUserId into each key pattern. The limit and interval are plain
 * in-memory values that the getters use as defaults and as a cap. Setting the countdown also
 * stamps the current time, so a reader can later subtract the time elapsed since that stamp.
 */
package com.baidu.live.gift

import com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils
import kotlin.math.min

/**
 * 免费礼物本地缓存拓展
 */
var freeGiftBindUserId: String? = null

// 免费礼物最大可积累数量 默认值：3
const val DEFAULT_FREE_GIFT_STORAGE_LIMIT = 3

// 免费礼物给定获取间隔时间 默认值：2 * 60 * 1000ms = 2min
const val DEFAULT_FREE_GIFT_OBTAIN_INTERVAL = 2 * 60 * 1000L

var freeGiftStorageLimit: Int = DEFAULT_FREE_GIFT_STORAGE_LIMIT

var freeGiftObtainInterval: Long = DEFAULT_FREE_GIFT_OBTAIN_INTERVAL

var freeGiftAvailableCount: Int
    get() {
        val key = String.format(SP_KEY_FREE_GIFT_COUNT, freeGiftBindUserId)
        // With nothing stored, the user starts full, at freeGiftStorageLimit.
        return LiveSdkPreferenceUtils.getInt(key, freeGiftStorageLimit)
    }
    set(value) {
        val key = String.format(SP_KEY_FREE_GIFT_COUNT, freeGiftBindUserId)
        LiveSdkPreferenceUtils.putInt(key, value)
    }

var freeGiftObtainCountdown: Long
    get() {
        val key = String.format(SP_KEY_FREE_GIFT_OBTAIN_COUNTDOWN, freeGiftBindUserId)
        val cacheCountdown = LiveSdkPreferenceUtils.getlong(key, freeGiftObtainInterval)
        // 倒计时不超过获取间隔
        return min(freeGiftObtainInterval, cacheCountdown)
    }
    set(value) {
        // 保存刷新时间与倒计时时长
        val key = String.format(SP_KEY_FREE_GIFT_OBTAIN_COUNTDOWN, freeGiftBindUserId)
        LiveSdkPreferenceUtils.putLong(key, value)
        val updateTimeKey =
            String.format(SP_KEY_FREE_GIFT_OBTAIN_COUNTDOWN_UPDATE_TIME, freeGiftBindUserId)
        LiveSdkPreferenceUtils.putLong(updateTimeKey, System.currentTimeMillis())
    }

val freeGiftObtainCountdownUpdateTime: Long
    get() {
        val key =
            String.format(SP_KEY_FREE_GIFT_OBTAIN_COUNTDOWN_UPDATE_TIME, freeGiftBindUserId)
        // With no stamp stored, the default is now, so the elapsed time counts as zero.
        return LiveSdkPreferenceUtils.getlong(key, System.currentTimeMillis())
    }

// 免费礼物数量缓存（按用户区分）
const val SP_KEY_FREE_GIFT_COUNT = "free_gift_count_%s"


// 免费礼物获取倒计时缓存（按用户区分）
const val SP_KEY_FREE_GIFT_OBTAIN_COUNTDOWN = "free_gift_obtain_countdown_%s"

// 免费礼物获取倒计时上一次更新时间（按用户区分）
const val SP_KEY_FREE_GIFT_OBTAIN_COUNTDOWN_UPDATE_TIME =
    "free_gift_obtain_countdown_update_time_%s"


/** 0 for a missing number. */
fun Int?.orZero(): Int = this ?: 0
