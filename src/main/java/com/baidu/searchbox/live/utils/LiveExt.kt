/*
 * Extension helpers for live-room screens: locking an Activity's orientation, resolving the
 * LiveStore held by a Context that implements StoreProvider, checking a cast id against the live
 * state's response, and building IntentData from intent extras. getStore and subscribe share the
 * same lookup, which throws ClassCastException in debug builds when the Context is not a
 * StoreProvider and yields null otherwise.
 */
package com.baidu.searchbox.live.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.ext.StoreProvider
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.IntentData
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Response

@SuppressLint("SourceLockedOrientationActivity")
fun Activity.requestPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

@SuppressLint("SourceLockedOrientationActivity")
fun Activity.requestLandscape(isReverse: Boolean) {
    // isReverse true picks the 180-degree-rotated landscape; false picks normal landscape.
    requestedOrientation = if (isReverse) {
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}

@Deprecated("manager.getStore()<LiveState>.subscribe(this)")
infix fun Context.subscribe(observer: Subscription<LiveState>): LiveStore? =
    when (this) {
        is StoreProvider<*> -> this
        else -> if (LiveSdkRuntime.isDebug()) {
            throw ClassCastException("Context is not implements StoreProvider, Context = $this")
        } else null
    }?.let { it.store }?.let {
        // A store of any other type gives null, and the observer is then not registered.
        val store = it as? LiveStore
        store?.subscribe(observer)
        store
    }

/**
 * False when the response state is missing, is not Response.Data, or any link down to chatMCastId
 * is null.
 */
fun LiveState.checkCastId(castId: Long): Boolean =
    (states["response"] as? Response.Data)?.data?.liveImBean?.mCastIds?.chatMCastId == castId

fun Context.getStore(): LiveStore? =
    when (this) {
        is StoreProvider<*> -> this
        else -> if (LiveSdkRuntime.isDebug()) {
            throw ClassCastException("Context is not implements StoreProvider, Context = $this")
        } else null
    }?.let { it.store }?.let { it as? LiveStore }

fun Intent.parseLiveData(): IntentData {
    // Missing extras become empty strings, as do a null roomId or source.
    val params = getStringExtra("params") ?: ""
    val schemeBaiduUrl = getStringExtra("scheme") ?: ""
    val data = IntentData.parseSchemeData(params)
    return IntentData(data.roomId ?: "", data.source ?: "", schemeBaiduUrl, data)
}
