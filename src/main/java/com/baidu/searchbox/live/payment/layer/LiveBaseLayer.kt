package com.baidu.searchbox.live.payment.layer

import android.content.Context
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.player.layer.AbsLayer

/**
 * The base of the live room's own player layers (the floating window's controls): a player layer
 * on the app context, bound to the room's player.
 */
abstract class LiveBaseLayer : AbsLayer() {
    /** The application context, for toasts and strings that outlive the room's activity. */
    val appContext: Context
        get() = AppRuntime.getAppContext()
}
