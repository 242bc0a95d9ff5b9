/*
 * Installs a secondary plugin package on top of a required top-level plugin bundle, and reports
 * download progress and one final result through LiveComponentInstallCallback. installComponent
 * reads bundle info groups for both packages from the plugin manage service. It then asks
 * checkSecLevelVersion for a state and acts on it, or falls back to checkFirstLevelExt when the
 * secondary package has no info. That fallback reads a download url and md5 for the package from
 * the top-level bundle's ext JSON, then downloads or reuses a cached apk, verifies it with
 * isSecLevelApkValid and installs it through dealApk. Hashing and installing run through
 * LiveSingleExecutor, with results handed to onReturnDataInUI, so many outcomes arrive after
 * installComponent has returned.
 */
package com.baidu.live.commgt.install

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.SparseArray
import com.baidu.live.commgt.LiveComponentInstallCallback
import com.baidu.live.commgt.nps.checkSecLevelVersion
import com.baidu.live.commgt.nps.getInstalledSubVersionCode
import com.baidu.live.commgt.nps.getNpsDownloadedApkPath
import com.baidu.live.singleexecutor.LiveSingleExecutor
import com.baidu.live.singleexecutor.SingleRunnable
import com.baidu.live.singleexecutor.SingleRunnableCallback
import com.baidu.live.utils.FileUtils
import com.baidu.live.utils.Md5
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.yy.YYPluginManageService
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginBundleInfo
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginDownloadCallback
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginInstallCallback
import java.io.File
import java.io.FileInputStream
import org.json.JSONObject

object LiveComponentInstaller {

    /**
     * Looked up once when the object is first initialized; stays null for the object's lifetime if
     * no implementation was registered by then.
     */
    private val appInfoService = ServiceManager
        .getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService?

    /**
     * 插件管理服务
     */
    internal val pluginService = ServiceManager.getService(
        YYPluginManageService.SERVICE_REFERENCE) as YYPluginManageService?

    /**
     * 宿主的application对象
     */
    private val context = ServiceManager
        .getService(AppInfoService.SERVICE_REFERENCE)?.application


    /**
     * Appends the entries under keys 1, 2 and 3 with no separator and skips null ones, so a group
     * holding only key 3 yields "3=<info>" and a null group yields an empty string; used only to
     * build a log message.
     */
    private fun buildPluginLogInfo(pluginGroup: SparseArray<YYPluginBundleInfo?>?): String {
        var ret = ""
        if (pluginGroup != null) {
            val updateInfo = pluginGroup.get(1)
            val dlInfo = pluginGroup.get(2)
            val installInfo = pluginGroup.get(3)

            if (updateInfo != null) {
                ret = ret.plus("1=$updateInfo")
            }
            if (dlInfo != null) {
                ret = ret.plus("2=$dlInfo")
            }
            if (installInfo != null) {
                ret = ret.plus("3=$installInfo")
            }
        }
        return ret
    }

    /**
     * Labels keys 1, 2 and 3 as update, download and install; a missing group or entry prints as
     * "null" rather than failing.
     */
    private fun buildPluginVersionStr(packageName: String?, plugin: SparseArray<YYPluginBundleInfo?>?): String {
        return "{ pn=${packageName} " +
                "update=${plugin?.get(1)?.versionCode} " +
                "download=${plugin?.get(2)?.versionCode} " +
                "install=${plugin?.get(3)?.versionCode} " +
                "}"
    }

    // 确认subgt的ext字段是否有效，无效则下载
    // 下载-》确认md5-》校验subgt版本-》安装
    private fun checkFirstLevelExt(topLevelBundleGroup: SparseArray<YYPluginBundleInfo?>,
                                   secPluginPackageName: String?,
                                   callback: LiveComponentInstallCallback): Boolean {
        // Returns false right away only when nothing asynchronous was started, which leaves the
        // caller to report its own failure code; after true is returned, the outcome arrives only
        // through callback.
        if (TextUtils.isEmpty(secPluginPackageName)) {
            logWarning("checkFirstLevelExt error: no package name")
            return false
        }

        // Only the key-3 entry of the top-level group is read; its ext must hold JSON whose
        // "sub_pkg" value is itself a JSON string keyed by package name, each entry carrying
        // "download_url" and "md5".
        val topLevelInfo = topLevelBundleGroup.get(3)
        if (TextUtils.isEmpty(topLevelInfo?.ext)) {
            logWarning("checkFirstLevelExt error: no ext")
            return false
        }

        try {
            // A missing "sub_pkg" gives an empty string from optString, parsing that throws, and
            // the catch below turns it into false.
            val subPkgStr = JSONObject(topLevelInfo?.ext).optString("sub_pkg") ?: return false
            val apkJson = JSONObject(subPkgStr).optJSONObject(secPluginPackageName) ?: return false
            val url = apkJson.optString("download_url")
            val md5 = apkJson.optString("md5")
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
                logWarning("checkFirstLevelExt error: apk info invalid:$subPkgStr")
                return false
            }
            // Cache layout is <cacheDir>/<pkg>.cache/<md5>.apk, so the file name carries the
            // expected hash and a new md5 in ext means a different file name.
            val saveDirRoot = appInfoService?.application?.cacheDir ?: return false
            val saveDir = File(saveDirRoot, "$secPluginPackageName.cache")
            val filePath = saveDir.absolutePath
            val fileName = "$md5.apk"
            val apkFile = File(filePath, fileName)
            // When no file exists for the current md5, anything left in the directory belongs to
            // another md5 and is cleared before downloading.
            if (!apkFile.exists()) {
                if (saveDir.exists()) {
                    FileUtils.deleteFilesInDir(saveDir)
                }
                logDebug("ext apk start download: url=$url path=${apkFile.absolutePath}")
                pluginService?.downloadFile(
                    secPluginPackageName, url, filePath, fileName,
                    object : YYPluginDownloadCallback {
                        override fun onProgress(packageName: String, downloadedSize: Long, totalSize: Long) {
                            callback.onComponentDownloadProgress(packageName, downloadedSize, totalSize)
                        }

                        override fun onResult(packageName: String, isSuccess: Boolean, errMsg: String?) {
                            if (isSuccess) {
                                val downloadApkFile = File(filePath, fileName)
                                logDebug("ext apk download success:${downloadApkFile.absolutePath}")
                                // Hashing the whole file is moved onto LiveSingleExecutor instead
                                // of running inside the download callback; an apk that fails is
                                // deleted so the next call downloads it again rather than reusing
                                // it.
                                LiveSingleExecutor.execute(object : SingleRunnable {
                                    override fun doInBackground(): Any {
                                        val isApkValid = isSecLevelApkValid(downloadApkFile, md5, topLevelBundleGroup)
                                        if (!isApkValid) {
                                            try {
                                                downloadApkFile.delete()
                                            } catch (e: Exception) {
                                            }
                                            logDebug(
                                                "ext-apk(${downloadApkFile.absolutePath}) verify failed, delete it!"
                                            )
                                        }
                                        return isApkValid
                                    }
                                }, object : SingleRunnableCallback<Boolean> {
                                    override fun onReturnDataInUI(b: Boolean) {
                                        dealApk(
                                            downloadApkFile,
                                            b,
                                            secPluginPackageName,
                                            callback,
                                            true
                                        )
                                    }
                                })
                            } else {
                                logDebug("ext apk download fail:$url")
                                // Reports -107 under the package name supplied by the download
                                // callback, not the one passed to this method.
                                callback.onComponentInstallResult(
                                    packageName,
                                    false,
                                    -107,
                                    "ext download fail"
                                )
                            }
                        }
                    }
                )
            } else {
                // A cached file is not installed as is: it goes through the same verification, and
                // is deleted on failure, like a fresh download.
                logDebug("ext-apk(${apkFile.absolutePath}) already exists, start install")
                LiveSingleExecutor.execute(object : SingleRunnable {
                    override fun doInBackground(): Any {
                        val isApkValid = isSecLevelApkValid(apkFile, md5, topLevelBundleGroup)
                        if (!isApkValid) {
                            try {
                                apkFile.delete()
                            } catch (e: Exception) {
                            }
                            logDebug(
                                "ext-apk(${apkFile.absolutePath}) verify failed, delete it!"
                            )
                        }
                        return isApkValid
                    }
                }, object : SingleRunnableCallback<Boolean> {
                    override fun onReturnDataInUI(b: Boolean) {
                        dealApk(apkFile, b, secPluginPackageName, callback, false)
                    }
                })
            }
            // Reaching here means a download or verification job was started, even though its
            // result is still pending.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Last step of the ext path: an invalid apk reports -110 and is not installed, while a valid
     * one is installed on the executor and reports 0 or -109; a null package name is reported as
     * an empty string.
     */
    internal fun dealApk(apkFile: File,
                         isApkValid: Boolean,
                         packageName: String?,
                         callback: LiveComponentInstallCallback,
                         fromDownload: Boolean) {
        if (isApkValid) {
            logDebug("ext apk verify success:" + apkFile.absolutePath)
            LiveSingleExecutor.execute(
                    object : SingleRunnable {
                        override fun doInBackground(): Any {
                            // A missing plugin service is reported as a failed install, not as an
                            // exception.
                            return pluginService?.installPluginApk(apkFile.absolutePath) ?: false
                        }
                    },
                    object : SingleRunnableCallback<Boolean> {
                        override fun onReturnDataInUI(b: Boolean) {
                            if (b) {
                                logDebug("ext apk install success:" + apkFile.absolutePath)
                                callback.onComponentInstallResult(packageName ?: "",
                                        true, 0, "ext apk install success")
                            } else {
                                logWarning("ext apk install failed:" + apkFile.absolutePath)
                                callback.onComponentInstallResult(packageName ?: "",
                                        false, -109, "ext install fail")
                            }
                        }
                    }
            )
        } else {
            logWarning("ext apk verify failed:" + apkFile.absolutePath)
            callback.onComponentInstallResult(packageName ?: "",
                    false, -110, "apk invalid")
        }
    }

    /**
     * Installs an apk already on disk at apkPath on the executor and reports 0 on success or -108
     * on failure; states 4 and 5 use it with the path from getNpsDownloadedApkPath.
     */
    private fun installDownloadedApk(apkPath: String,
                                     packageName: String,
                                     callback: LiveComponentInstallCallback) {
        LiveSingleExecutor.execute(object : SingleRunnable {
            override fun doInBackground(): Any {
                return pluginService?.installPluginApk(apkPath) ?: false
            }
        }, object : SingleRunnableCallback<Boolean> {
            override fun onReturnDataInUI(b: Boolean) {
                if (b) {
                    logDebug("downloaded apk install success:$apkPath")
                    callback.onComponentInstallResult(packageName,
                        true, 0, "install local succeed")
                } else {
                    logWarning("downloaded apk install failed:$apkPath")
                    callback.onComponentInstallResult(packageName,
                        false, -108, "install local fail")
                }
            }
        })
    }

    internal fun isSecLevelApkValid(apkFile: File,
                                    md5: String,
                                    topLevelBundleGroup: SparseArray<YYPluginBundleInfo?>?): Boolean {
        // Both checks always run; the apk counts as valid only if its md5 matches, ignoring case,
        // and its version code divided by 1000 equals the value from getInstalledSubVersionCode
        // for the top-level group.
        var ret = true
        val expectedMd5 = md5.toLowerCase()
        val calculateMd5 = Md5.toMd5(FileInputStream(apkFile))?.toLowerCase()
        if (!TextUtils.equals(expectedMd5, calculateMd5)) {
            ret = false
        }

        val packageInfo = context?.packageManager?.getPackageArchiveInfo(apkFile.absolutePath,
            PackageManager.GET_ACTIVITIES
        )
        val expectedLivenpsMainVersion = getInstalledSubVersionCode(topLevelBundleGroup as SparseArray<YYPluginBundleInfo>)
        // Integer division drops the last three digits: versionCode 12003 gives 12, so it passes
        // only when the expected value is 12. An unreadable archive, or a null context, yields 0
        // here.
        val livenpsSubVersion: Int = (packageInfo?.versionCode ?: 0) / 1000
        if (livenpsSubVersion != expectedLivenpsMainVersion) {
            ret = false
        }

        return ret
    }

    internal fun logDebug(msg: String) {
        appInfoService?.isDebug()
    }

    internal fun logWarning(msg: String) {
        appInfoService?.isDebug()
    }

    /**
     * 安装插件
     * @param pkg the package name of plugin
     * @param callback the callback of result
     */
    fun installComponent(pkg: String, callback: LiveComponentInstallCallback) {
        // Both are checked before anything else because every later branch uses the service, and
        // states 4 and 5 need the context to locate the cached apk.
        if (pluginService == null || context == null) {
            logWarning("no service impl")
            callback.onComponentInstallResult(pkg,
                    false, -101, "no plugin service")
            return
        }

        // The top-level bundle is required: missing info or an empty group reports -102 before the
        // secondary info is examined.
        val topLevelBundleGroup = pluginService.getPluginBundleInfo("com.baidu.searchbox.livenps")
        val secLevelBundleGroup = pluginService.getPluginBundleInfo(pkg)
        if (topLevelBundleGroup == null || topLevelBundleGroup.size() == 0) {
            logWarning("no top plugin{com.baidu.searchbox.livenps} info found")
            callback.onComponentInstallResult(pkg, false, -102, "no top plugin")
            return
        }
        // With no info for the secondary package, the ext fallback is the only route; -103 is
        // reported only when that fallback could not start.
        if (secLevelBundleGroup == null ||
                secLevelBundleGroup.size() == 0) {
            // 二级包未安装，检查ext更新
            if (!checkFirstLevelExt(topLevelBundleGroup, pkg, callback)) {
                callback.onComponentInstallResult(pkg, false, -103, "no sec&ext")
            }

            return
        }

        // 当前为二级包和一级包都安装了的情况
        val verState = checkSecLevelVersion(topLevelBundleGroup, secLevelBundleGroup)
        logDebug("checkSecLevelVersion=$verState top=${buildPluginLogInfo(topLevelBundleGroup)} sec=${buildPluginLogInfo(secLevelBundleGroup)}")
        when (verState) {
            // 1 安装二级包
            1 -> {
                // The service installs the bundle and progress is passed on; onLoaded reports
                // success under pkg, and onError passes on the service's own code and message,
                // with a null message becoming empty.
                pluginService.installBundle(pkg, object : YYPluginInstallCallback {
                    private var fromDownload: Boolean = false

                    override fun onProgress(packageName: String, downloadedSize: Long, totalSize: Long) {
                        fromDownload = true
                        logDebug("download plugin{$packageName} cur=$downloadedSize total=$totalSize")
                        callback.onComponentDownloadProgress(packageName, downloadedSize, totalSize)
                    }

                    override fun onLoaded(bundleInfo: YYPluginBundleInfo) {
                        callback.onComponentInstallResult(pkg, true, 0, "install succeed")
                    }

                    override fun onError(packageName: String, code: Int, errMsg: String?) {
                        logWarning("download plugin{$packageName} failed：code=$code, msg=$errMsg")
                        callback.onComponentInstallResult(pkg, false, code, errMsg ?: "")
                    }
                })
            }
            // 2 已安装，无需操作
            2 -> {
                callback.onComponentInstallResult(pkg, true, 0, "has installed")
            }
            // 3 已安装，后台下载最新版本
            3 -> {
                // Success is reported at once for the installed copy; the newer download runs with
                // a null callback, so its outcome never reaches the caller.
                callback.onComponentInstallResult(pkg, true, 0, "has installed")
                pluginService.downloadBundle(pkg, null)
            }
            // 4 安装已下载的缓存包
            4 -> {
                installDownloadedApk(getNpsDownloadedApkPath(context, pkg), pkg, callback)
            }
            // 5 安装已下载的缓存包，并后台下载最新版本
            5 -> {
                // The cached-apk install and the background download start without waiting on each
                // other, and only the install result reaches callback.
                installDownloadedApk(getNpsDownloadedApkPath(context, pkg), pkg, callback)
                pluginService.downloadBundle(pkg, null)
            }
            // 7 版本强制不匹配，通知上层
            7 -> {
                logWarning("plugin force invalid: top" +
                                "${buildPluginVersionStr("com.baidu.searchbox.livenps", topLevelBundleGroup)} " +
                                "sec${buildPluginVersionStr(pkg, secLevelBundleGroup)}")
                callback.onComponentInstallResult(pkg, false, -104, "ver not match")
            }
            // 8 版本暂不匹配，通知上层
            8 -> {
                logWarning("plugin not match: top" +
                                "${buildPluginVersionStr("com.baidu.searchbox.livenps", topLevelBundleGroup)} " +
                                "sec${buildPluginVersionStr(pkg, secLevelBundleGroup)}")
                callback.onComponentInstallResult(pkg, false, -105, "ver not match now")
            }
            // 6 尝试通过ext字段修复
            6 -> {
                // State 6 reuses the ext fallback; if it cannot start, the failure is reported
                // with the same -104 code as state 7.
                if (!checkFirstLevelExt(topLevelBundleGroup, pkg, callback)) {
                    logWarning("plugin invalid: top" +
                                    "${buildPluginVersionStr("com.baidu.searchbox.livenps", topLevelBundleGroup)} " +
                                    "sec${buildPluginVersionStr(pkg, secLevelBundleGroup)}")
                    callback.onComponentInstallResult(pkg, false, -104, "ver not match")
                }
            }
            // 非法状态，通知上层
            else -> {
                // Any state value not listed above, including 0, ends here and reports -106.
                logWarning("plugin wrong state: top" +
                                "${buildPluginVersionStr("com.baidu.searchbox.livenps", topLevelBundleGroup)} " +
                                "sec${buildPluginVersionStr(pkg, secLevelBundleGroup)}")
                callback.onComponentInstallResult(pkg, false, -106, "state error")
            }
        }
    }
}
