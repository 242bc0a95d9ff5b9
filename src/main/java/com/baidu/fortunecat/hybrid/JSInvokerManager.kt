package com.baidu.fortunecat.hybrid

import android.webkit.JavascriptInterface
import com.baidu.searchbox.NoProGuard
import org.json.JSONObject

/**
 * The object a page reaches as `fcJsBridge`: `fcJsBridge.invoke(name, json)` runs JSInvoker's method
 * of that name with the request JSON ({"params": {...}, "callback": "fn"}), the web view receiving
 * the native calls. An unknown name or malformed JSON does nothing.
 */
class JSInvokerManager(private val invokerCallback: JSInvokerCallback) : NoProGuard {
    private val invoker = JSInvoker()

    @JavascriptInterface
    fun invoke(method: String?, params: String?) {
        try {
            val target = JSInvoker::class.java.getMethod(method ?: return, JSInvokerArgs::class.java)
            target.invoke(invoker, JSInvokerArgs(JSONObject(params ?: "{}"), invokerCallback))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
