/*
 * Carries only roomId; toMap adds tpl, ext_req and extras when they are set.
 */
package com.baidu.searchbox.live.data

data class ExitRoomParams(val roomId: String) : BaseParams()
