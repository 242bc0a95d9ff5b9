/*
 * Immutable bundle of a context with host and channel identifiers.
 */
package com.baidu.live.yypay

import android.content.Context

data class YYPayHostData(
    val context: Context,
    val appId: Int,
    val useChannel: Int,
    val currencyType: Int,
    val hostId: String,
)
