/*
 * Reads live playback feature switches from the AB config and floating services, which are looked
 * up once when the companion is initialized. Each play switch is kept in an AbSwitcher. In debug
 * builds a local preference of 1 can force a switch on, and the value is read again on every call.
 * Release builds read the AB value once and keep it.
 */
package com.baidu.searchbox.live.utils

import android.os.Build
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AbConfigService
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.FloatingService

class LiveAbUtils {

    /**
     * switcher holds the last value read; hasGetSwitcher marks it as final so that later calls
     * skip the lookup.
     */
    class AbSwitcher(val key: String) {
        var switcher: Boolean = false
        var hasGetSwitcher = false
    }

    companion object {

        @JvmStatic
        fun floatingEnable(): Boolean {
            // Floating playback is off below API 23 whatever the AB state says.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false
            }
            return floatingService?.floatingAbState ?: false
        }

        const val LIVE_PLAYER_PRELOADING_SWITCH = "android_live_player_preloading_switch"

        const val PLAY_BACKGROUND_ENABLE = "live_continueplay_inbackground"

        @JvmStatic
        private val DEBUG: Boolean = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.isDebug
                ?: false

        @JvmStatic
        private val playerPreloadingSwitcher = AbSwitcher("android_live_player_preloading_switch")

        @JvmStatic
        private val playBackgroundSwitcher = AbSwitcher("live_continueplay_inbackground")

        private var abService: AbConfigService? = ServiceManager.getService(AbConfigService.SERVICE_REFERENCE)
        private var floatingService: FloatingService? = ServiceManager.getService(FloatingService.SERVICE_REFERENCE)

        /**
         * 获取后台播放开关
         */
        @JvmStatic
        fun playBackgroundEnable(): Boolean {
            if (!playBackgroundSwitcher.hasGetSwitcher) {
                // hasGetSwitcher stays false in this branch, so a changed local preference takes
                // effect on the next call.
                if (DEBUG) {
                    //使用本地配置的switch开关值，默认false
                    playBackgroundSwitcher.switcher =
                            (LivePreferenceUtils.getInt(playBackgroundSwitcher.key, 0) == 1)
                                    || abService?.getSwitch(playBackgroundSwitcher.key, false) ?: false
                } else {
                    //使用线上的AB值，默认true
                    playBackgroundSwitcher.switcher = abService?.getSwitch(playBackgroundSwitcher.key, true) ?: false
                    playBackgroundSwitcher.hasGetSwitcher = true
                }
            }
            return playBackgroundSwitcher.switcher
        }

        /**
         * 获取播放器预加载开关
         */
        @JvmStatic
        fun playerPreloadingEnable(): Boolean {
            if (!playerPreloadingSwitcher.hasGetSwitcher) {
                if (DEBUG) {
                    //使用本地配置的switch开关值，默认false
                    playerPreloadingSwitcher.switcher =
                            (LivePreferenceUtils.getInt(playerPreloadingSwitcher.key, 0) == 1)
                                    || abService?.getSwitch(playerPreloadingSwitcher.key, false) ?: false
                } else {
                    //使用线上的AB值，默认false
                    playerPreloadingSwitcher.switcher = abService?.getSwitch(playerPreloadingSwitcher.key, false) ?: false
                    playerPreloadingSwitcher.hasGetSwitcher = true
                }
            }
            return playerPreloadingSwitcher.switcher
        }
    }
}
