/*
 * Native handlers that JSInvoker forwards to. Each handler gets the call's params object and a
 * callback string.
 */
package com.baidu.fortunecat.hybrid

import org.json.JSONObject

interface JSInvokerCallback {

    fun callNativeWebView(params: JSONObject?, callback: String?)

    fun callNativePage(params: JSONObject?, callback: String?)

    fun callNativeLogin(params: JSONObject?, callback: String?)

    fun callNativeToast(params: JSONObject?, callback: String?)

    fun callNativeShare(params: JSONObject?, callback: String?)

    fun callNativeShareImage(params: JSONObject?, callback: String?)

    fun callNativePicViewer(params: JSONObject?, callback: String?)

    fun launchSwan(params: JSONObject?, callback: String?)
}
