/*
 * Loads a plugin apk kept under the app's nps directory into the running app. It builds a dex
 * class loader for the apk and its native library folder and merges that loader into the
 * application class loader. It then has the plugin management service hook resources and host
 * assets, and optionally binds the providers the apk declares. loadComponent runs these steps in
 * this fixed order and stops at the first failure, reporting codes -201 to -205, or 0 on success.
 * The plugin service and the debug flag are looked up once, when the object is first used.
 */
package com.baidu.live.commgt.load

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.baidu.live.commgt.LiveComponentLoadCallback
import com.baidu.live.commgt.nps.getApkPath
import com.baidu.live.commgt.nps.getNativeLibDir
import com.baidu.live.runtime.LiveBaseRuntime
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.yy.YYPluginManageService
import dalvik.system.BaseDexClassLoader
import java.io.File

object LiveComponentLoader {
    /**
     * Resolved once at object initialization and may be null; loadComponent reports a null service
     * as error -202 after the class loader merge has already been done.
     */
    private val pluginService = ServiceManager.getService(YYPluginManageService.SERVICE_REFERENCE)
        as YYPluginManageService?
    private val isDebug =
        ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.isDebug
            ?: false

    /**
     * Every return path invokes the callback exactly once, so callers can treat the result as the
     * single completion signal.
     */
    fun loadComponent(pkg: String, bindProvider: Boolean, callback: LiveComponentLoadCallback) {
        val application = LiveBaseRuntime.getApplication()
        val parentCL = application.classLoader
        val apkPath = getApkPath(application, pkg)
        val nativeLibPath = getNativeLibDir(application, pkg)
        // Load the plugin apk and merge its classes into the host class loader
        val loader = BaseDexClassLoader(apkPath, null, nativeLibPath, ClassLoader.getSystemClassLoader())
        // A null result from the merge is taken as failure and ends loading before any resource
        // work is attempted.
        ClassLoaderMergeUtils.mergeClassLoaders(parentCL, loader) ?: run {
            logWarning("$pkg load: classloader merge error")
            callback.onComponentLoadResult(pkg, false, -201, "classloader merge error")
            return
        }
        val pluginService = pluginService ?: run {
            logWarning("$pkg load: plugin service is null")
            callback.onComponentLoadResult(pkg, false, -202, "plugin service is null")
            return
        }
        // Both hooks receive the same apkPath the class loader was built from; resources are
        // hooked before host assets.
        if (!pluginService.hookResources(application.resources, apkPath)) {
            logWarning("$pkg load: hook resource failed")
            callback.onComponentLoadResult(pkg, false, -203, "hook resource failed")
            return
        }

        if (!pluginService.hookHostAssets(apkPath)) {
            logWarning("$pkg load: hook host resource failed")
            callback.onComponentLoadResult(pkg, false, -204, "hook host resource failed")
            return
        }

        // When bindProvider is false, the && short-circuits and bindPluginProviders is never
        // called.
        if (bindProvider && !bindPluginProviders(apkPath)) {
            logWarning("$pkg load: bind plugin providers failed")
            callback.onComponentLoadResult(pkg, false, -205, "bind plugin providers failed")
            return
        }
        callback.onComponentLoadResult(pkg, true, 0, "success")
    }

    // Asks each provider declared in the plugin apk to bind its implementation
    private fun bindPluginProviders(apkFilePath: String): Boolean {
        // Returns false only when the archive is missing or cannot be parsed. The results of the
        // provider calls are not inspected, so any parsed apk yields true, including one with no
        // providers.
        val context = LiveBaseRuntime.getApplication()
        val packageInfo = parsePackageInfo(
            apkFilePath,
            PackageManager.GET_META_DATA or PackageManager.GET_PROVIDERS or PackageManager.GET_RECEIVERS
        ) ?: return false
        packageInfo.providers?.map {
            val method = "bind_provider_impl"
            val callingPkg = "com.baidu.searchbox.livenps"
            val bundleArgs = Bundle().apply {
                putString("pkg", callingPkg)
                putString("clazz", it.name)
            }
            val uri = Uri.Builder().scheme("content").authority(it.authority).build()
            context.contentResolver.call(uri, method, null, bundleArgs)
        }
        return true
    }

    /**
     * Returns null for a missing file; otherwise returns what getPackageArchiveInfo returns, which
     * is null when the archive cannot be parsed.
     */
    private fun parsePackageInfo(filePath: String, flags: Int): PackageInfo? {
        val file = File(filePath)
        if (!file.exists()) {
            return null
        }
        val pm = LiveBaseRuntime.getApplication().packageManager
        return pm.getPackageArchiveInfo(filePath, flags)
    }

    private fun logDebug(msg: String) {
    }

    private fun logWarning(msg: String) {
    }
}
