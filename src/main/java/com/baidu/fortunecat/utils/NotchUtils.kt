/*
 * Decides whether the screen has a notch by choosing a vendor-specific probe from a manufacturer
 * code. deviceType lowercases Build.MODEL, MANUFACTURER and BRAND, then matches them against
 * vendor names in a fixed order to give one of the DEVICE_* codes. hasNotchInScreen switches on
 * that code to the Xiaomi, Huawei, Vivo or Oppo probe; every other code gives false. Both values
 * are lazy, computed once and unsynchronized. hasNotchInScreenApi28 stands apart and reads the
 * activity's display cutout.
 */
package com.baidu.fortunecat.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.baidu.searchbox.common.runtime.AppRuntime
import java.util.Locale
import kotlin.LazyThreadSafetyMode

object NotchUtils {

    val hasNotchInScreen: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // The codes match the DEVICE_* constants below; Samsung (3), Meizu (7) and unknown fall to
        // false.
        when(deviceType) {
            2 -> hasNotchInScreenAtXiaomi()
            4 -> hasNotchInScreenAtHuawei()
            5 -> hasNotchInScreenAtVivo()
            6 -> hasNotchInScreenAtOppo()
            else -> false
        }
    }

    val deviceType: Int by lazy(LazyThreadSafetyMode.NONE) {
        var manufactor = Build.MODEL?.toLowerCase(Locale.CHINA)
        var manufacturer = Build.MANUFACTURER?.toLowerCase(Locale.CHINA)
        var brand = Build.BRAND?.toLowerCase(Locale.CHINA)
        // Requires a non-empty brand plus a non-empty model or manufacturer; otherwise the code is
        // 1.
        if ((!TextUtils.isEmpty(manufactor) || !TextUtils.isEmpty(manufacturer)) && !TextUtils.isEmpty(brand)) {
            when {
                // Order matters: the first vendor name found in any of the three strings wins.
                manufactor!!.contains("xiaomi") || manufacturer!!.contains("xiaomi") || brand!!.contains("xiaomi") -> 2  // 小米
                manufactor.contains("samsung") || manufacturer.contains("samsung") || brand.contains("samsung") -> 3  // 三星
                manufactor.contains("huawei") || manufacturer.contains("huawei") || brand.contains("huawei") -> 4  // 华为
                manufactor.contains("vivo") || manufacturer.contains("vivo") || brand.contains("vivo") -> 5  // Vivo
                manufactor.contains("oppo") || manufacturer.contains("oppo") || brand.contains("oppo") -> 6  // Oppo
                manufactor.contains("meizu") || manufacturer.contains("meizu") || brand.contains("meizu") -> 7  // 魅族
                else -> 1
            }
        } else {
            1
        }
    }
}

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
        // The class object is passed as the receiver, which reflection ignores for a static
        // method.
        ret = method.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO) as Boolean
    } catch (e: ClassNotFoundException) {
        // A missing class or method falls back to a model-name match; other exceptions leave the
        // result false.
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
    // Unlike the other probes, this one has no try/catch.
    return appContext.getPackageManager()
        .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}

// AndroidP的判断刘海方法
fun Activity.hasNotchInScreenApi28(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // A null window, decor view, insets or cutout counts as no notch. Insets exist only once
        // the view is attached, so earlier calls return false.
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
        // Only the exact value "1" counts as a notch.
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
    // A non-Boolean result throws ClassCastException, which is caught below and returns false.
    get.invoke(hwNotchSizeUtil) as Boolean
} catch (throwable: Throwable) {
    false
}
