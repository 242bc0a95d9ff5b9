// Stand-in for the live SDK's runtime holder (com.baidu.searchbox.live.di.LiveSdkRuntime): the
// application context, the debug flag, which host app runs the SDK, and the live context.
package com.baidu.searchbox.live.di

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.baidu.searchbox.common.runtime.AppRuntime

object LiveSdkRuntime {

    @get:JvmName("appContextValue")
    val appContext: Context
        get() = getAppContext()

    fun getAppContext(): Context = AppRuntime.getAppContext()

    @get:JvmName("appApplicationValue")
    val appApplication: Application?
        get() = getAppApplication()

    fun getAppApplication(): Application? = AppRuntime.getApplication()

    @get:JvmName("isDebugValue")
    val isDebug: Boolean
        get() = isDebug()

    fun isDebug(): Boolean =
        (getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @get:JvmName("liveContextValue")
    val liveContext: LiveContext
        get() = getLiveContext()

    fun getLiveContext(): LiveContext = LiveContext.INSTANCE

    /** This host is none of the maker's own apps. */
    fun isMobileBaidu(): Boolean = false

    fun isHaokan(): Boolean = false

    fun isTieba(): Boolean = false

    fun getHost(): Host = Host.INSTANCE

    class Host private constructor() {
        /** The host app shows the live room in portrait. */
        val isPortrait: Boolean = true

        companion object {
            @JvmField
            val INSTANCE = Host()
        }
    }
}
