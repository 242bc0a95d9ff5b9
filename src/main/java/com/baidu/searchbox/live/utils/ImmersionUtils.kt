/*
 * Reads the status bar height from the platform dimension resource. It also sets the decor view
 * flags that draw the layout behind a light status bar.
 */
package com.baidu.searchbox.live.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import com.baidu.searchbox.live.di.LiveSdkRuntime

/**
 * Immersive (edge-to-edge) status bar helpers of the live room.
 */
object ImmersionUtils {

    /**
     * Renames the property getter for Java so that it does not clash on the JVM with the
     * getStatusBarHeight function.
     */
    @get:JvmName("statusBarHeightValue")
    val statusBarHeight: Int
        get() = getStatusBarHeight()

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = LiveSdkRuntime.getAppContext().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23.
     */
    @JvmStatic
    fun canUseImmersion(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun setupNavBarStyleImmersiveStickyWithLightStatusBar(activity: Activity) {
        // The assignment replaces every flag set before rather than adding to them.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    /** Meizu's own status bar colouring; other devices use the window's status bar colour. */
    @JvmStatic
    fun changeFlyMeStatusBarColor(window: Window, color: Int) {
        // The manufacturer match ignores case; on any other manufacturer the window is left
        // unchanged.
        if ("Meizu".equals(Build.MANUFACTURER, ignoreCase = true)) {
            window.statusBarColor = color
        }
    }
}
