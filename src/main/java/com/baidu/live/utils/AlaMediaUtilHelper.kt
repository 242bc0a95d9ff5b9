package com.baidu.live.utils

import android.content.Context
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

object AlaMediaUtilHelper {

    /** Whether the device shows an on-screen navigation bar (no hardware back and menu keys). */
    @JvmStatic
    fun hasNavBar(context: Context?): Boolean {
        context ?: return false
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id != 0) {
            return context.resources.getBoolean(id)
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey() &&
            !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
    }
}
