/*
 * Holds an audio chat operation's response: error number and message, log id, anonymity name,
 * heartExpire and order id.
 */
package com.baidu.live.chat.data

class LiveAudioChatOptResult {
    var errorNo: Int? = 0
    var errorMsg: String? = ""
    var logId: String? = ""
    var isAnonymity: Boolean = false
    var anonymityName: String? = null
    var heartExpire: Int? = 0
    var orderId: String? = ""
}
