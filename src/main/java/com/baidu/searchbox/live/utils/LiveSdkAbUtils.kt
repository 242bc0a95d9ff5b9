/*
 * Reads A/B experiment switches from AbConfigService and caches each one after its first lookup,
 * plus a floating-window check from FloatingService. Each switch key sits in an AbSwitcher
 * (boolean) or AbString (string) holder whose hasGetSwitcher flag records that the value was
 * already fetched, so later calls return the cached value without asking the service again. Both
 * services are looked up once, when the companion object is first used; if AbConfigService is
 * absent, boolean switches read as false and the string switch as null.
 */
package com.baidu.searchbox.live.utils

import android.os.Build
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AbConfigService
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.FloatingService

/**
 * ab开关管理工具类
 */
class LiveSdkAbUtils {
    companion object {
        private var abService: AbConfigService? = null
        private var floatingService: FloatingService? = null
        /**
         * Debug flag from AppInfoService, false when the service is missing; read once at class
         * initialization.
         */
        private val DEBUG =
            ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.isDebug
                ?: false

        @JvmStatic
        fun floatingEnable(): Boolean {
            // Below Android 6.0 (API 23) floating is reported as disabled without consulting the
            // service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false
            }
            return floatingService!!.getFloatingAbState()
        }

        private const val LIVE_MULTI_RATE_SWITCH = "cybermedia_abtest_live_abr_android"
        private const val LIVE_LOG_SEI_PLAYER_SWITCH = "android_live_log_sei_player_switch"
        private const val LIVE_START_RTC_CONNET_SWITCH = "android_live_start_rtc_connet_switch"
        const val LIVE_SHOP_GIFT_ICON_ANIM_SWITCH = "android_live_shop_gift_icon_anim_switch"
        const val LIVE_PLAYER_PRELOADING_SWITCH = "android_live_player_preloading_switch"
        const val LIVE_PLAYER_PRE_CREATE_SWITCH = "android_live_player_pre_create_switch"
        private const val LIVE_REPLAY_PRE_FETCH_SWITCH =
            "android_live_replay_video_prefetch_switch"
        const val PLAY_BACKGROUND_ENABLE = "live_continueplay_inbackground"
        private val liveMultirateSwitch: AbString = AbString(LIVE_MULTI_RATE_SWITCH)

        private val liveLogSeiPlayerSwitch: AbSwitcher = AbSwitcher(LIVE_LOG_SEI_PLAYER_SWITCH)

        private val liveStartRtConnetSwitch: AbSwitcher =
            AbSwitcher(LIVE_START_RTC_CONNET_SWITCH)

        private val liveShopGiftIconAnimSwitcher: AbSwitcher =
            AbSwitcher(LIVE_SHOP_GIFT_ICON_ANIM_SWITCH)

        private val playerPreloadingSwitcher: AbSwitcher =
            AbSwitcher(LIVE_PLAYER_PRELOADING_SWITCH)

        private val playerPreCreateSwitcher: AbSwitcher = AbSwitcher(LIVE_PLAYER_PRE_CREATE_SWITCH)

        private val playBackgroundSwitcher: AbSwitcher = AbSwitcher(PLAY_BACKGROUND_ENABLE)

        private val replayPreFetchSwitcher: AbSwitcher = AbSwitcher(LIVE_REPLAY_PRE_FETCH_SWITCH)

        /**
         * Runs after the property initializers above, so both services are assigned before any
         * switch getter can be called.
         */
        init {
            abService = ServiceManager.getService(
                AbConfigService.SERVICE_REFERENCE
            )
            floatingService = ServiceManager.getService(FloatingService.SERVICE_REFERENCE)
        }

        @JvmStatic
        fun liveMultirateABValue(): String? {
            // Only the first call asks the service, with an empty-string default; the result, even
            // null, is cached from then on.
            if (!liveMultirateSwitch.hasGetSwitcher) {
                liveMultirateSwitch.value =
                    abService?.getSwitch(liveMultirateSwitch.key, "")
                liveMultirateSwitch.hasGetSwitcher = true
            }
            if (DEBUG) {
                val msg = "直播码率自适应value: ${liveMultirateSwitch.value}"
            }
            return liveMultirateSwitch.value
        }

        @JvmStatic
        fun liveLogSeiPlayerSwitchEnable(): Boolean {
            if (!liveLogSeiPlayerSwitch.hasGetSwitcher) {
                // The remote default here is true, but a missing service still yields false.
                liveLogSeiPlayerSwitch.switcher =
                    abService?.getSwitch(liveLogSeiPlayerSwitch.key, true) ?: false
                liveLogSeiPlayerSwitch.hasGetSwitcher = true
            }
            if (DEBUG) {
                val msg = "直播播放核心指标统计与SEI播放器逻辑切换 ${liveLogSeiPlayerSwitch.switcher}"
            }
            return liveLogSeiPlayerSwitch.switcher
        }

        @JvmStatic
        fun liveStartRtConnetSwitchEnable(): Boolean {
            if (!liveStartRtConnetSwitch.hasGetSwitcher) {
                liveStartRtConnetSwitch.switcher =
                    abService?.getSwitch(liveStartRtConnetSwitch.key, false) ?: false
                liveStartRtConnetSwitch.hasGetSwitcher = true
            }
            return liveStartRtConnetSwitch.switcher
        }

        @JvmStatic
        fun liveShopGiftIconAnimSwitcherEnable(): Boolean {
            if (!liveShopGiftIconAnimSwitcher.hasGetSwitcher) {
                liveShopGiftIconAnimSwitcher.switcher =
                    abService?.getSwitch(liveShopGiftIconAnimSwitcher.key, true) ?: false
                liveShopGiftIconAnimSwitcher.hasGetSwitcher = true
            }
            return liveShopGiftIconAnimSwitcher.switcher
        }

        @JvmStatic
        fun playBackgroundEnable(): Boolean {

            // In debug builds the flag is never set, so each call re-reads both sources; a
            // preference value of 1 forces true whatever the experiment says, while preference 0
            // with experiment false gives false.
            if (!playBackgroundSwitcher.hasGetSwitcher) {
                if (DEBUG) {
                    playBackgroundSwitcher.switcher =
                        LiveSdkPreferenceUtils.getInt(playBackgroundSwitcher.key, 0) == 1
                                || abService?.getSwitch(playBackgroundSwitcher.key, false) ?: false
                } else {
                    // Release builds use a remote default of true and cache the result.
                    playBackgroundSwitcher.switcher =
                        abService?.getSwitch(playBackgroundSwitcher.key, true) ?: false
                    playBackgroundSwitcher.hasGetSwitcher = true
                }

            }
            return playBackgroundSwitcher.switcher
        }

        @JvmStatic
        fun replayPreFetchEnable(): Boolean {
            if (!replayPreFetchSwitcher.hasGetSwitcher) {
                replayPreFetchSwitcher.switcher =
                    abService?.getSwitch(replayPreFetchSwitcher.key, false) ?: false
                replayPreFetchSwitcher.hasGetSwitcher = true
            }
            return replayPreFetchSwitcher.switcher
        }
    }

    /**
     * Cache holder for a string-valued switch; value stays null until fetched, or when the service
     * has none.
     */
    class AbString(val key: String) {
        var value: String? = null
        var hasGetSwitcher = false
    }

    /**
     * Cache holder for a boolean switch; switcher starts false until the first lookup.
     */
    class AbSwitcher(val key: String) {
        var switcher = false
        var hasGetSwitcher = false
    }
}
