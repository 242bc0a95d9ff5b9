/*
 * Persists the treasure-chest and bear-paw guide state through LiveSdkPreferenceUtils as top-level
 * properties whose getters and setters read and write preferences directly. Keys containing %s are
 * filled in with treasureChestBindUserId, so each bound user gets separate entries, while the
 * popup-shown flag uses one shared key. treasureChestBindUserId should be assigned before any
 * per-user property is touched, since String.format turns a null argument into the text "null"
 * inside the key. removeRelevantKey clears only the countdown and current-chest entries for the
 * current user.
 */
package com.baidu.searchbox.live.treasurechest.utils

import com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils

//熊掌兑换礼物引导是否展示过的key
const val SP_KEY_BEAR_PAW_EXCHANGE_GIFT_GUIDE_SHOW = "key_bear_paw_exchange_gift_guide_show_%s"

/**
 * Per-user key for the chest being claimed; its getter returns -1 when nothing is stored.
 */
const val SP_KEY_OBTAIN_CURRENT_TREASURE_CHEST = "key_obtain_current_treasure_chest_%s"

/**
 * Private because only treasureChestLastShowDay uses it; a missing value reads back as an empty
 * string.
 */
private const val SP_KEY_LAST_DAY_SHOW_TREASURE_CHEST = "key_last_day_show_treasure_chest_%s"

/**
 * Per-user countdown key; when absent, the getter falls back to whatever
 * treasureChestObtainInterval holds at read time, not at write time.
 */
const val SP_KEY_TREASURE_CHEST_OBTAIN_COUNTDOWN = "key_treasure_chest_obtain_countdown_%s"

//宝箱弹窗是否已经出现过的key
const val SP_KEY_TREASURE_CHEST_POPUP_SHOW = "key_treasure_chest_popup_show"

/**
 * Kept in memory only, unlike the preference-backed properties, so it returns to 0 whenever the
 * process restarts.
 */
var treasureChestStorageLimit = 0

/**
 * Starting value of treasureChestObtainInterval, which in turn is the countdown default.
 */
const val DEFAULT_TREASURE_CHEST_OBTAIN_INTERVAL = 30

/**
 * 宝箱领取时间间隔, 默认30
 */
var treasureChestObtainInterval = DEFAULT_TREASURE_CHEST_OBTAIN_INTERVAL

/**
 * 熊掌兑换礼物引导是否已经出现过
 */
var bearPawExchangeGiftGuideShow: Boolean
    set(value) = LiveSdkPreferenceUtils.putBoolean(
        String.format(
            SP_KEY_BEAR_PAW_EXCHANGE_GIFT_GUIDE_SHOW,
            treasureChestBindUserId
        ), value
    )
    get() =
        LiveSdkPreferenceUtils.getBoolean(
            String.format(
                SP_KEY_BEAR_PAW_EXCHANGE_GIFT_GUIDE_SHOW,
                treasureChestBindUserId
            ), false
        )

/**
 * 当前正在领取的宝箱, 默认-1
 */
var obtainCurrentTreasureChest: Int
    set(value) = LiveSdkPreferenceUtils.putInt(
        String.format(
            SP_KEY_OBTAIN_CURRENT_TREASURE_CHEST,
            treasureChestBindUserId
        ), value
    )
    get() =
        LiveSdkPreferenceUtils.getInt(
            String.format(
                SP_KEY_OBTAIN_CURRENT_TREASURE_CHEST,
                treasureChestBindUserId
            ), -1
        )

/**
 * 宝箱最后一次展示的日期
 */
var treasureChestLastShowDay: String
    set(value) = LiveSdkPreferenceUtils.putString(
        String.format(
            SP_KEY_LAST_DAY_SHOW_TREASURE_CHEST,
            treasureChestBindUserId
        ), value
    )
    get() =
        LiveSdkPreferenceUtils.getString(
            String.format(
                SP_KEY_LAST_DAY_SHOW_TREASURE_CHEST,
                treasureChestBindUserId
            ), ""
        )

/**
 * 宝箱领取倒计时
 * 默认为宝箱领取时间间隔
 */
var treasureChestObtainCountdown: Int
    set(value) = LiveSdkPreferenceUtils.putInt(
        String.format(
            SP_KEY_TREASURE_CHEST_OBTAIN_COUNTDOWN,
            treasureChestBindUserId
        ), value
    )
    get() =
        LiveSdkPreferenceUtils.getInt(
            String.format(
                SP_KEY_TREASURE_CHEST_OBTAIN_COUNTDOWN,
                treasureChestBindUserId
            ), treasureChestObtainInterval
        )

/**
 * 宝箱弹窗是否已经出现过
 */
var treasureChestPopupShow: Boolean
    set(value) = LiveSdkPreferenceUtils.putBoolean(
        SP_KEY_TREASURE_CHEST_POPUP_SHOW, value
    )
    get() =
        LiveSdkPreferenceUtils.getBoolean(
            SP_KEY_TREASURE_CHEST_POPUP_SHOW,
            false
        )

/**
 * 移除SP中的相关key
 */
fun removeRelevantKey() {
    // Clears two entries and leaves the guide flag and last-show day in place; afterwards
    // obtainCurrentTreasureChest reads -1 and treasureChestObtainCountdown reads
    // treasureChestObtainInterval, 30 unless changed.
    com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils.removeKey(
        java.lang.String.format(
            com.baidu.searchbox.live.treasurechest.utils.SP_KEY_TREASURE_CHEST_OBTAIN_COUNTDOWN,
            com.baidu.searchbox.live.treasurechest.utils.treasureChestBindUserId
        )
    )
    com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils.removeKey(
        java.lang.String.format(
            com.baidu.searchbox.live.treasurechest.utils.SP_KEY_OBTAIN_CURRENT_TREASURE_CHEST,
            com.baidu.searchbox.live.treasurechest.utils.treasureChestBindUserId
        )
    )
}

/**
 * 宝箱绑定的用户id
 */
var treasureChestBindUserId: String? = null
