/*
 * Event payload carrying a toast request from a web page to native code.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

data class JSCallNativeToastEvent(
    var hashCode: Int, var params: JSONObject?,
    var callback: String?
)
