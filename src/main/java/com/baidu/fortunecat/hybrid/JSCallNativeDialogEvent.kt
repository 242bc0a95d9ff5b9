/*
 * Mutable data holder with a hashCode, optional JSON params and callback string.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

data class JSCallNativeDialogEvent(var hashCode: Int,
                                   var params: JSONObject?,
                                   var callback: String?)
