package com.baidu.fortunecat.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import com.baidu.searchbox.common.runtime.AppRuntime

const val DEVICE_NULL = 0

const val DEVICE_UNKOWN = 1

const val DEVICE_XIAOMI = 2

const val DEVICE_SAMSUNG = 3

const val DEVICE_HUAWEI = 4

const val DEVICE_VIVO = 5

const val DEVICE_OPPO = 6

const val DEVICE_MEIZU = 7

const val NOTCH_IN_SCREEN_VIVO = 0x00000020 // 是否有刘海屏

const val ROUNDED_IN_SCREEN_VIVO = 0x00000008 // 是否有圆角

// VIVO检查是否有刘海屏
fun hasNotchInScreenAtVivo() = try {
    var ret = false
    try {
        val appContext: Context = AppRuntime.getAppContext()
        val ftFeature =
            appContext.classLoader.loadClass("android.util.FtFeature")
        val method =
            ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType!!)
        // isFeatureSupport is invoked as a static method, so the class object stands in as
        // receiver.
        ret = method.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO) as Boolean
    } catch (e: ClassNotFoundException) {
        // Without FtFeature, only a model name containing "x21a" in any letter case counts as
        // notched.
        val rom = android.os.Build.MODEL
        ret = rom.lowercase().contains("x21a")
    } catch (e: NoSuchMethodException) {
        val rom = android.os.Build.MODEL
        ret = rom.lowercase().contains("x21a")
    } catch (e: Exception) {
    }
    ret
} catch (throwable: Throwable) {
    false
}


// OPPO检查是否有刘海屏
fun hasNotchInScreenAtOppo(): Boolean {
    val appContext: Context = AppRuntime.getAppContext()
    return appContext.getPackageManager()
        .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}

// AndroidP的判断刘海方法
fun Activity.hasNotchInScreenApi28(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // rootWindowInsets is null until the decor view is attached, so calling this too early
        // yields false.
        val displayCutout = this.window?.decorView?.rootWindowInsets?.displayCutout ?: return false
        val boundingRects = displayCutout.boundingRects
        return boundingRects != null && boundingRects.size != 0
    }
    return false
}

//XiaoMi的判断刘海方法
fun hasNotchInScreenAtXiaomi() = try {
    var ret = false
    try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getDeclaredMethod("get", String::class.java)
        // Only a property value of exactly "1" counts; any reflection failure is logged and gives
        // false.
        ret = "1" == get.invoke(c, "ro.miui.notch") as String
    } catch (e: Exception) {
        e.printStackTrace()
    }
    ret
} catch (throwable: Throwable) {
    false
}

//HuaWei的判断刘海方法
fun hasNotchInScreenAtHuawei() = try {
    val appContext: Context = AppRuntime.getAppContext()
    val hwNotchSizeUtil = appContext.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
    val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
    get.invoke(hwNotchSizeUtil) as Boolean
} catch (throwable: Throwable) {
    false
}
