/*
 * Lifecycle callbacks; only onDestroy declares checked IO and JSON exceptions for Java callers.
 */
package com.baidu.live.arch.api

import java.io.IOException
import org.json.JSONException

/**
 * 类生命周期
 *
 */
interface ILifecycle {
    /**
     * 初始化工作
     */
    fun onCreate()

    fun onStart()

    fun onResume()

    fun onStop()

    fun onPause()

    /**
     * 可能抛出IO或JSON异常
     */
    @Throws(IOException::class, JSONException::class)
    fun onDestroy()
}
