/*
 * Compares the host app's version with a minimum version and checks expiry times.
 * getCurrentAppVersion prefers the environment service's version and falls back to AppUtils when
 * that is empty. isVersionAtLeast passes the result to compareVersions, which compares
 * dot-separated parts from left to right.
 */
package com.baidu.bdtask.utils

import android.text.TextUtils
import com.baidu.bdtask.framework.service.ServiceLocator
import com.baidu.bdtask.framework.utils.AppUtils
import java.util.LinkedList

object VersionUtils2 {

    /**
     * 获取当前宿主应用的版本号
     */
    fun getCurrentAppVersion(): String {
        // An empty version from the environment service falls back to the package version name.
        return if (ServiceLocator.envService.getAppVersion()
                .equals("")
        ) AppUtils.getVersionName() else ServiceLocator.envService
            .getAppVersion()
    }

    /**
     * 判断当前版本是否大于等于限制版本
     * @return true表示不低于最小版本
     */
    fun isVersionAtLeast(minimumVersion: String): Boolean {
        val currentVersion: String = getCurrentAppVersion()
        val result = compareVersions(currentVersion, minimumVersion)
        // Equal versions count as meeting the minimum.
        return result >= 0
    }

    /**
     * 判断是否未过期
     * @return true表示当前时间未超过过期时间
     */
    fun isNotExpired(expiredTime: Long): Boolean {
        // Inclusive: the exact expiry millisecond still counts as not expired.
        return System.currentTimeMillis() <= expiredTime
    }

    /**
     * 比较两个版本号字符串的大小，说明如下
     * @param version1 版本0
     * @param version2 版本1
     * @return 为0时，表示两个版本号相等；小于0时，表示前者版本小；大于0时，表示后者版本小
     */
    @JvmStatic
    fun compareVersions(version1: String, version2: String): Int {
        val ver1ComponentStringArray: MutableList<String> =
            version1.trim().split(".").toMutableList()
        val ver2ComponentStringArray: MutableList<String> =
            version2.trim().split(".").toMutableList()

        val ver1ComponentArray: LinkedList<String> = LinkedList()
        val ver2ComponentArray: LinkedList<String> = LinkedList()
        // Blank parts are dropped after trimming, so "1..2" and "1.2" compare equal.
        for (ent in ver1ComponentStringArray) {
            if (!ent.trim().equals("")) {
                ver1ComponentArray.add(ent.trim())
            }
        }
        for (ent in ver2ComponentStringArray) {
            if (!ent.trim().equals("")) {
                ver2ComponentArray.add(ent.trim())
            }
        }

        // 从前往后比较
        while (!ver1ComponentArray.isEmpty() && !ver2ComponentArray.isEmpty()) {
            // 获取头部单位版本号
            val ver1 = ver1ComponentArray.pollFirst()
            val ver2 = ver2ComponentArray.pollFirst()

            // 比较单位版本号大小，均为数字时按数值比较
            val num1 = ver1!!.toLongOrNull()
            val num2 = ver2!!.toLongOrNull()
            // Numeric parts compare by value, so "9" vs "10" returns -1; if either part is not a
            // number the strings compare lexically, so "2a" vs "10" returns 1.
            val cmp = if (num1 != null && num2 != null) num1.compareTo(num2) else ver1.compareTo(ver2)
            if (cmp > 0) {
                return 1
            } else if (cmp < 0) {
                return -1
            }
        }

        // Once one side runs out, its leftover parts decide: leftovers that are all "0" mean
        // equal, so "1.0.0" vs "1" gives 0, while "1.0.1" vs "1" gives 1.
        if (ver1ComponentArray.isEmpty() && ver2ComponentArray.isEmpty()) {
            return 0
        } else if (!ver1ComponentArray.isEmpty()) {
            // 残余位是0：相等，不是0：大
            while (!ver1ComponentArray.isEmpty()) {
                if (!TextUtils.equals(ver1ComponentArray.pollFirst(), "0")) {
                    return 1
                }
            }
        } else {
            // 残余位是0：相等，不是0：小
            while (!ver2ComponentArray.isEmpty()) {
                if (!TextUtils.equals(ver2ComponentArray.pollFirst(), "0")) {
                    return -1
                }
            }
        }

        return 0
    }
}
