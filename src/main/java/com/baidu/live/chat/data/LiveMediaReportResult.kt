/*
 * Mutable holder for an error number and message, both null until assigned.
 */
package com.baidu.live.chat.data

class LiveMediaReportResult {
    var errorNo: Int? = null
    var errorMsg: String? = null
}
