/*
 * Mutable holder for an error number and message, an order id and a log id.
 */
package com.baidu.live.chat.data

class LiveAudioChatPayResult {
    var errorNo: Int? = 0

    var errorMsg: String? = ""

    var orderId: String? = ""

    var logId: String? = ""

}
