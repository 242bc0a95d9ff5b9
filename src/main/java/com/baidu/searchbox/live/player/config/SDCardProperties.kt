/*
 * Holds debug switches read from a properties file on external storage, shared through
 * companion-object state. Callers run update() to load the file, then read values from properties
 * or through livePlayerCfg.
 */
package com.baidu.searchbox.live.player.config

import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Properties

/**
 * LivePlayer 部分调试开关使用sdcard配置
 */

class SDCardProperties {

    companion object {

        private const val TAG = "lp-sdpro"

        private const val propertiesPath = "/sdcard/liveplayer.pro"

        const val K_FORCE_URL = "force_url"
        const val K_MOCK_IM1 = "mock_IM1"
        const val K_MOCK_IM2 = "mock_IM2"
        const val K_SERVER_MULTIRATEINFO = "server_multirateinfo"
        const val K_LIVE_PLAYER_CFG = "live_player_cfg"

        /**
         * Stays null until the first update() that reads at least one entry, so every reader must
         * handle null.
         */
        var properties: Properties? = null

        /**
         * Gives null when nothing is loaded or the key is missing, and an empty value as it is.
         * Any other value is URL-decoded as UTF-8, so "a%3Db" becomes "a=b".
         */
        val livePlayerCfg: String?
            @Throws(UnsupportedEncodingException::class)
            get() {
                var cfg = properties?.getProperty(K_LIVE_PLAYER_CFG)
                if (cfg != null && cfg.isNotEmpty()) {
                    cfg = URLDecoder.decode(cfg, "UTF-8")
                }
                return cfg
            }

        fun update() {
            val tempP = Properties()
            var bis: BufferedInputStream? = null
            try {
                bis = BufferedInputStream(FileInputStream(propertiesPath))
                tempP.load(InputStreamReader(bis, "utf-8"))
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    bis?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // A missing, unreadable or empty file leaves the earlier properties in place instead
            // of clearing them.
            if (tempP.size > 0) {
                properties = tempP
            }
        }
    }
}
