package com.baidu.fortunecat.utils

import android.os.Build
import android.text.TextUtils

import java.util.Locale

import kotlin.LazyThreadSafetyMode

object NotchUtils {

    /**
     * Only device types 2, 4, 5 and 6 are probed; 1, 3 and 7 always report false. NONE mode
     * assumes single-thread first access.
     */
    val hasNotchInScreen: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        when(deviceType) {
            2 -> hasNotchInScreenAtXiaomi()
            4 -> hasNotchInScreenAtHuawei()
            5 -> hasNotchInScreenAtVivo()
            6 -> hasNotchInScreenAtOppo()
            else -> false
        }
    }

    val deviceType: Int by lazy(LazyThreadSafetyMode.NONE) {
        // A fixed locale keeps lowercasing independent of the device's default locale.
        var manufactor = Build.MODEL?.toLowerCase(Locale.CHINA)
        var manufacturer = Build.MANUFACTURER?.toLowerCase(Locale.CHINA)
        var brand = Build.BRAND?.toLowerCase(Locale.CHINA)
        // If brand is empty, or both model and manufacturer are empty, the type is 1.
        if ((!TextUtils.isEmpty(manufactor) || !TextUtils.isEmpty(manufacturer)) && !TextUtils.isEmpty(brand)) {
            when {
                // Branches are tested in order, so the first matching name decides the type.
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
