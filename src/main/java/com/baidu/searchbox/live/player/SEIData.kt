/*
 * Holds the playload, type and uuid strings decoded from one SEI message.
 */
package com.baidu.searchbox.live.player

data class SEIData(
    val playload: String,
    val type: String,
    val uuid: String
)
