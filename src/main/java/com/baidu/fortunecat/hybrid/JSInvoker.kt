/*
 * Routes named calls to native code, each carried in a JSInvokerArgs. Every method takes the
 * nested "params" object and the "callback" string from the call's JSON and passes both,
 * unchanged, to one JSInvokerCallback method. No state is kept between calls.
 */
package com.baidu.fortunecat.hybrid

import com.baidu.searchbox.NoProGuard
import org.json.JSONObject

class JSInvoker : NoProGuard {
    fun login(args: JSInvokerArgs) {
        // optJSONObject returns null when "params" is missing or is not an object, so the handler
        // must accept null.
        val params = args.params.optJSONObject("params")
        // optString returns an empty string, not null, when "callback" is missing.
        val callback = args.params.optString("callback")
        args.invokerCallback.callNativeLogin(params, callback)
    }

    fun shareImage(args: JSInvokerArgs) {
        val params = args.params.optJSONObject("params")
        val callback = args.params.optString("callback")
        args.invokerCallback.callNativeShareImage(params, callback)
    }

    fun share(args: JSInvokerArgs) {
        val params = args.params.optJSONObject("params")
        val callback = args.params.optString("callback")
        args.invokerCallback.callNativeShare(params, callback)
    }

    /**
     * Maps to callNativePicViewer rather than a method with the same name.
     */
    fun preview(args: JSInvokerArgs) {
        val params = args.params.optJSONObject("params")
        val callback = args.params.optString("callback")
        args.invokerCallback.callNativePicViewer(params, callback)
    }

    fun launchSwan(args: JSInvokerArgs) {
        val params = args.params.optJSONObject("params")
        val callback = args.params.optString("callback")
        args.invokerCallback.launchSwan(params, callback)
    }

    fun toast(args: JSInvokerArgs) {
        val params = args.params.optJSONObject("params")
        val callback = args.params.optString("callback")
        args.invokerCallback.callNativeToast(params, callback)
    }

    fun webview(args: JSInvokerArgs) {
        val params = args.params.optJSONObject("params")
        val callback = args.params.optString("callback")
        args.invokerCallback.callNativeWebView(params, callback)
    }
}
