/*
 * Event payload carrying a share request from a web page to native code.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

data class JSCallNativeShareEvent(
    var hashCode: Int,
    var shareType: Int,
    var params: JSONObject?,
    var callback: String?
)
