/*
 * Bundles a call's JSON with the callback that receives it.
 */
package com.baidu.fortunecat.hybrid

import com.baidu.searchbox.NoProGuard
import org.json.JSONObject

data class JSInvokerArgs(
    val params: JSONObject,
    val invokerCallback: JSInvokerCallback
) : NoProGuard
