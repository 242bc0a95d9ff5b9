/*
 * Gson model carrying the optional platform link from connect_url.
 */
package com.baidu.fortunecat.core.ioc.config

import com.google.gson.annotations.SerializedName

data class GeneralDynamicConfigModel(
    // 接带你挖宝建联播平台链接
    @SerializedName("connect_url") var platformUrl: String? = null
)
