/*
 * Answers AppInfoService queries from two sources: identifiers and flags (cuid, sid, ua, zid, app
 * ids, debug, night mode) come from LiveRuntime's AppInfoContext, while application, package name
 * and version data come from AppRuntime and the PackageManager. Each lookup degrades to an empty
 * string or false instead of throwing when its source is absent.
 */
package com.baidu.fortune.live.impl

import android.app.Application
import android.content.pm.PackageManager
import com.baidu.fortune.live.ioc.AppInfoContext
import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.live.interfaces.service.AppInfoService

class AppInfoServiceImpl : AppInfoService {
    override fun getApplication(): Application {
        return AppRuntime.getApplication()
    }

    override fun getCuid(): String {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.cuid ?: ""
    }

    override fun getImAppId(): String {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.imAppId ?: ""
    }

    override fun getLiveAppId(): String {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.liveAppId ?: ""
    }

    override fun getPackageName(): String {
        return AppRuntime.getAppContext().packageName
    }

    override fun getSid(): String {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.sid ?: ""
    }

    override fun getUA(): String {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.ua ?: ""
    }

    override fun getVersionCode(): String {
        try {
            // The unqualified packageName resolves to this class's getPackageName(), the host
            // package; the int versionCode, e.g. 120, becomes "120", and any lookup exception
            // returns an empty string.
            return AppRuntime.getAppContext().packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            ).versionCode.toString()
        } catch (e:java.lang.Exception) {
            return ""
        }

    }

    /**
     * Mirrors getVersionCode but reads versionName; any exception from the package lookup yields
     * an empty string.
     */
    override fun getVersionName(): String {
        try {
            return AppRuntime.getAppContext().packageManager.getPackageInfo(
                AppRuntime.getAppContext().packageName,
                PackageManager.GET_ACTIVITIES
            ).versionName
        } catch (e:java.lang.Exception) {
            return ""
        }
    }

    override fun getZid(): String {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.zid ?: ""
    }

    override fun isDebug(): Boolean {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        // run only reads the debug flag; a null context or appInfo falls back to false.
        return appInfoContext?.appInfo?.run { this.debug } ?: false
    }

    override fun isNightMode(): Boolean {
        var appInfoContext: AppInfoContext? = LiveRuntime.appInfoContext
        return appInfoContext?.appInfo?.nightMode ?: false
    }

    /**
     * Returns an empty string on every call; no FFmpeg path is supplied.
     */
    override fun getFFmpegPath(): String {
        return ""
    }
}
