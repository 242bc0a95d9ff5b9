/*
 * Holds a launchSwan call's params and callback together with a hashCode.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

data class JSLaunchSwanEvent(var hashCode: Int, var params: JSONObject?, var callback: String?)
