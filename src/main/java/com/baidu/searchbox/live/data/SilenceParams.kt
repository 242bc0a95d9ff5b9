/*
 * Holds id and roomId as BaseParams, adding no toMap override.
 */
package com.baidu.searchbox.live.data

data class SilenceParams(
    val id: String,
    val roomId: String
) : BaseParams()
