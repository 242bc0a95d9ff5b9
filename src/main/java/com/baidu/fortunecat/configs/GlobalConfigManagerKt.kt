@file:JvmName("GlobalConfigManagerKt")

package com.baidu.fortunecat.configs

//sharepreference保存的key值
const val KEY_SP_SHOW_LIVE = "sp_key_show_live"
/**
 * Both keys are seeded with "true" by GlobalConfigManager.init.
 */
const val KEY_SP_SHOW_MALL = "sp_key_show_mall"
