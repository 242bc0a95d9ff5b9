/*
 * Reads the live multirate AB value once per process, on first access to multirateAb, and turns
 * its abr_live_enable field into a cached boolean switch.
 */
package com.baidu.searchbox.live.player.config

import com.baidu.searchbox.live.utils.LiveSdkAbUtils
import org.json.JSONObject

/**
 * Description:AB配置获取工具
 */
class ABUtils {

    companion object {
        private val multirateAbConfig = MultirateAbConfig()

        val multirateAb: MultirateAbConfig
            get() {
                // The flag is set before the fetch, so the value is read only once even if it
                // comes back null or unparsable, in which case switch stays false.
                if (!multirateAbConfig.hasGetSwitcher) {
                    multirateAbConfig.hasGetSwitcher = true
                    multirateAbConfig.value = LiveSdkAbUtils.liveMultirateABValue()
                }
                return multirateAbConfig
            }
    }

    class MultirateAbConfig {
        var value: String? = null
            set(value) {
                field = value
                if (!value.isNullOrEmpty()) {
                    try {
                        val json = JSONObject(value)
                        // switch becomes true only when abr_live_enable reads as "1". Invalid JSON
                        // leaves switch at its previous value.
                        this.switch = "1" == json.optString("abr_live_enable")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        var switch = false
        var hasGetSwitcher = false
    }
}
