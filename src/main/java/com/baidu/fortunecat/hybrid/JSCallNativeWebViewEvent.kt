/*
 * Event payload carrying a request to open a native H5 page.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

data class JSCallNativeWebViewEvent(
    var hashCode: Int, var params: JSONObject?,
    var callback: String?
)
