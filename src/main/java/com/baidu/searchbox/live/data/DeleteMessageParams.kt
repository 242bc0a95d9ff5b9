/*
 * toMap sends roomId and the decimal text of castId and msgId, plus any base parameters.
 */
package com.baidu.searchbox.live.data

data class DeleteMessageParams(val roomId: String, val castId: Long, val msgId: Long) : BaseParams()
