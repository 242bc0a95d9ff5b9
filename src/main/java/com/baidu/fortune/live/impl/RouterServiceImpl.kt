/*
 * Implements the live module's RouterService by forwarding every scheme request to
 * LiveRuntime.schemeContext. The three string variants ignore their Context and return nothing,
 * while the Uri variant reports its outcome through a callback.
 */
package com.baidu.fortune.live.impl

import android.content.Context
import android.net.Uri
import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.searchbox.live.interfaces.service.RouterService

/**
 * Desc: 跟路由相关的实现
 */
class RouterServiceImpl : RouterService {
    override fun invoke(
        context: Context,
        scheme: String
    ) {
        // If schemeContext is null, the scheme is dropped and nothing happens.
        LiveRuntime.schemeContext?.dispatch(scheme)
    }

    override fun invokeScheme(
        context: Context,
        scheme: String
    ) {
        LiveRuntime.schemeContext?.dispatch(scheme)
    }

    override fun openScheme(
        scheme: String
    ) {
        LiveRuntime.schemeContext?.dispatch(scheme)
    }

    override fun invokeScheme(
        uri: Uri,
        source: String,
        callback: RouterService.LiveShowSchemeCallBack
    ): Boolean {
        // Returns false without calling the callback when schemeContext is null. Otherwise the
        // lambda passes dispatchUri's resultCode and response on to LiveShowSchemeCallBack.
        return LiveRuntime.schemeContext?.dispatchUri(uri, source) { resultCode, response ->
            callback.onSchemeCallBack(resultCode, response)
        } ?: false
    }
}
