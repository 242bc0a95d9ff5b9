/*
 * Mutable data holder: hashCode, optional JSON params and callback string.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

data class JSCallNativePageEvent(var hashCode: Int,
                                 var params: JSONObject?,
                                 var callback: String?)
