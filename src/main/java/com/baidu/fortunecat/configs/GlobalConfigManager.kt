/*
 * Holds app-wide string settings in memory: init seeds the live and mall display flags as "true"
 * once, getValueByKey returns null for absent keys, and updateValueByKeyValue overwrites or adds a
 * value.
 */
package com.baidu.fortunecat.configs

import java.util.concurrent.ConcurrentHashMap

object GlobalConfigManager {

    private val configsMap: MutableMap<String, String> = ConcurrentHashMap()

    private var isInit = false

    fun init() {
        // Later calls return here, so values changed after the first init are not reset to the
        // defaults.
        if (isInit)
            return

        try {
            configsMap[KEY_SP_SHOW_LIVE] = true.toString()
            configsMap[KEY_SP_SHOW_MALL] = true.toString()
        } catch(e: Exception) {
        }

        isInit = true
    }

    fun getValueByKey(key: String): String? {
        return if(configsMap.containsKey(key)) {
            configsMap[key]
        } else null
    }

    fun updateValueByKeyValue(kv: Pair<String, String>) {
        configsMap[kv.first] = kv.second
    }

    fun updateValueByKey(key: String) {

    }
}

//sharepreference保存的key值
const val KEY_SP_SHOW_LIVE = "sp_key_show_live"
const val KEY_SP_SHOW_MALL = "sp_key_show_mall"
