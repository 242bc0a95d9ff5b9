/*
 * Installs and loads secondary plugins for the YY2Union bridge. Each request is answered through a
 * Consumer that receives a success flag and a PluginInfo built from the package's paths.
 * installPlugin reads bundle groups from YYPluginManageService for the fixed top-level package and
 * for the requested package, then branches on the code from checkSecLevelVersion: install through
 * the service, reuse the installed bundle, install an already-downloaded APK, or fall back to an
 * APK described in the top-level bundle's ext JSON. The ext path downloads into a per-package
 * cache folder, checks MD5 and version in a background step on LiveSingleExecutor, installs, and
 * reports from the UI callback. Each installPlugin run is tagged with one logId so its
 * YYPluginLogger start, slot and end records can be joined.
 */
package com.baidu.searchbox.live.yy.impl.plugin

import android.app.Application
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.SparseArray
import androidx.core.util.Consumer
import com.baidu.live.commgt.ILiveComponentDownloadCallback
import com.baidu.live.commgt.LiveComponentLoadCallback
import com.baidu.live.commgt.LiveComponentManager
import com.baidu.live.singleexecutor.LiveSingleExecutor
import com.baidu.live.singleexecutor.SingleRunnable
import com.baidu.live.singleexecutor.SingleRunnableCallback
import com.baidu.live.utils.Md5
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.service.yy.YYPluginManageService
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginBundleInfo
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginDownloadCallback
import com.baidu.searchbox.live.interfaces.yy.plugin.YYPluginInstallCallback
import com.baidu.searchbox.live.lib.imx.utils.UiThreadUtil
import com.baidu.searchbox.live.yy.impl.R
import com.baidu.searchbox.live.yy.log.YYPluginLogger
import com.yy.mobile.internal.yy2union.PluginInfo
import com.yy.mobile.internal.yy2union.YY2UnionPluginInstallAction
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import org.json.JSONObject
import tv.athena.util.common.FileUtils

/**
 * All fields are read-only and fixed at construction; each request carries its own callback and
 * logId through the nested callbacks.
 */
class YY2UnionPluginInstallActionImpl : YY2UnionPluginInstallAction {

    companion object {
        /**
         * Package whose bundle group must exist before any secondary plugin is installed; its
         * installed entry's ext JSON may describe a fallback APK per secondary package.
         */
        private const val TOP_LEVEL_PLUGIN_PACKAGE_NAME = "com.baidu.searchbox.livenps"
    }

    /**
     * Services are resolved once and any may be null. installPlugin treats a null plugin service
     * or context as an immediate failure, while a null toast service only silences the debug
     * toasts.
     */
    private val appInfoService =
        ServiceManager.getService(AppInfoService.SERVICE_REFERENCE) as AppInfoService?
    private val pluginService =
        ServiceManager.getService(YYPluginManageService.SERVICE_REFERENCE) as YYPluginManageService?
    private val toastService =
        ServiceManager.getService(ToastService.SERVICE_REFERENCE) as ToastService?
    private val context: Application? = appInfoService?.application
    /**
     * Defaults to true when AppInfoService is absent, so the debug-only toasts are allowed in that
     * case.
     */
    private val isDebug = appInfoService?.isDebug ?: true

    /**
     * Returns null when there is no Application context. Otherwise it derives the APK path, native
     * library dir and odex dir from the package name alone, so a PluginInfo can be built even for
     * a failed install.
     */
    private fun buildPluginInfo(packageName: String, logId: String): PluginInfo? {
        return context?.let {
            PluginInfo(
                getApkPath(it, packageName),
                getNativeLibDir(it, packageName),
                File(getOdexPath(it, packageName)),
                logId
            )
        }
    }

    /**
     * Uses only the bundle's packageName; a null bundle gives null, which callbackPlugin reports
     * as failure.
     */
    private fun buildPluginInfo(bundleInfo: YYPluginBundleInfo?, logId: String): PluginInfo? {
        return bundleInfo?.let { buildPluginInfo(it.packageName, logId) }
    }

    /*
     * 直接拉起组件
     */
    override fun loadPlugin(packageName: String, callback: Consumer<Pair<Boolean, PluginInfo?>>) {
        // Loads through LiveComponentManager rather than YYPluginManageService and opens no logger
        // flow. Download progress is ignored, and the result callback forwards isSuc together with
        // a freshly built PluginInfo whether or not the load succeeded.
        logDebug("$packageName start load")
        LiveComponentManager.loadComponent(
            packageName,
            object : LiveComponentLoadCallback {
                override fun onComponentLoadResult(pkg: String, isSuc: Boolean, retCode: Int, retMsg: String) {
                    logDebug("$packageName load end, ret=$isSuc, code=$retCode, msg=$retMsg")
                    // The logId is made at callback time; for example, package "a.b" at 1234 ms
                    // gives "a.b1234".
                    callback.accept(Pair(isSuc, buildPluginInfo(packageName, packageName + System.currentTimeMillis())))
                }

            },
            object : ILiveComponentDownloadCallback {
                override fun onComponentDownloadProgress(pkg: String, current: Long, total: Long) {
                }

            }
        )
    }

    /*
     * 检查组件是否已经加载
     */
    override fun isPluginLoaded(packageName: String): Boolean {
        return LiveComponentManager.isComponentLoaded(packageName)
    }

    /*
     * 安装次级组件，必要时通过顶层组件的扩展字段下载安装
     */
    override fun installPlugin(packageName: String, callback: Consumer<Pair<Boolean, PluginInfo?>>) {
        // Package name plus current milliseconds, e.g. "a.b" and 1234 give "a.b1234". The same id
        // goes to every log record and PluginInfo of this request, including those built in async
        // callbacks.
        val logId = packageName + System.currentTimeMillis().toString()
        // Opens the flow and the "plugin_install" slot. The branches below close it with
        // logPluginEnd, which on success also switches to the "plugin_load" slot.
        logPluginLoad(packageName, logId)
        // Past this check context is non-null, which the later context!! uses rely on.
        if (pluginService == null || context == null) {
            logPluginEnd(packageName, 0, false, "no service", "", logId)
            logWarning("no service impl")
            callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
            return
        }
        // Both groups are SparseArrays; buildPluginLogInfo and buildPluginVersionStr label keys 1,
        // 2 and 3 as the update, download and install entries.
        val topLevelBundleGroup = pluginService?.getPluginBundleInfo(TOP_LEVEL_PLUGIN_PACKAGE_NAME)
        // 从YYPluginManageService中获取到次级模块
        val secPluginBundleGroup = pluginService?.getPluginBundleInfo(packageName)

        // The top-level group is required even when the secondary package is installed, because
        // checkSecLevelVersion, checkFirstLevelExt and isSecLevelApkValid all take it as input.
        if (topLevelBundleGroup == null || topLevelBundleGroup.size() == 0) {
            logPluginEnd(packageName, 0, false, "no top plugin", "", logId)
            logWarning("no top plugin{$TOP_LEVEL_PLUGIN_PACKAGE_NAME} info found")
            callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
            return
        }
        if (secPluginBundleGroup == null ||
            secPluginBundleGroup.size() == 0
        ) {
            // A true return means checkFirstLevelExt has started async work that will invoke the
            // callback itself, so it must not be called again here. A false return means nothing
            // was started, and the failure is reported here.
            if (!checkFirstLevelExt(topLevelBundleGroup, packageName, callback, logId)) {
                logPluginEnd(packageName, 0, false, "no sec&ext", "", logId)
                logWarning("no sec plugin{$packageName} info found")
                //error case 同时没有主插件和拓展数据
                callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
            }
            return
        }

        // The returned code selects the branch below; values outside 1 to 8 reach the else branch
        // and are reported as "state error".
        val secLevelVersion = checkSecLevelVersion(topLevelBundleGroup, secPluginBundleGroup)
        logDebug(
            "checkSecLevelVersion=$secLevelVersion top=${buildPluginLogInfo(topLevelBundleGroup)}" +
                    " sec=${buildPluginLogInfo(secPluginBundleGroup)}"
        )
        when (secLevelVersion) {
            1 -> { //直接走全量更新
                // The service installs the bundle, and this callback owns all result reporting for
                // this branch.
                pluginService?.installBundle(packageName, object : YYPluginInstallCallback {

                    // Flips to true on the first progress event, so a bundle that loads without
                    // any progress callback is tagged "nps_install" rather than "nps_download".
                    var fromDownload = false

                    override fun onProgress(packageName: String, downloadedSize: Long, totalSize: Long) {
                        fromDownload = true
                        logDebug("download plugin{$packageName} cur=$downloadedSize total=$totalSize")
                    }

                    override fun onLoaded(bundleInfo: YYPluginBundleInfo) {
                        logPluginEnd(packageName, getInstalledFullVersionCode(secPluginBundleGroup), true, "",
                            if(fromDownload) "nps_download" else "nps_install", logId)
                        callbackPlugin(bundleInfo, callback, logId)
                    }

                    override fun onError(packageName: String, code: Int, errMsg: String?) {
                        // Error handling is posted to the UI thread so the toast and callback run
                        // there. An empty error message is replaced by the localized
                        // install-failed string, and the toast only shows when isDebug is set.
                        UiThreadUtil.runOnUiThread {
                            logWarning("download plugin{$packageName} failed：code=$code, msg=$errMsg")
                            val msg = if (TextUtils.isEmpty(errMsg)) {
                                context!!.getString(R.string.yy_impl_plugins_install_failed)
                            } else {
                                errMsg!!
                            }
                            if (isDebug) {
                                toastService?.showNormal(context!!, msg, 1)
                            }
                            // Failures here report the updated entry's version code, while
                            // onLoaded reports the installed one.
                            logPluginEnd(packageName, getUpdatedFullVersionCode(secPluginBundleGroup), false, "ret$code",
                                if(fromDownload) "nps_download" else "nps_install", logId)
                            callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
                        }
                    }

                })
            }
            2 ->{ //直接使用安装的版本
                logPluginEnd(packageName, getInstalledFullVersionCode(secPluginBundleGroup), true, "", "nps_load", logId)
                // Key 3 is the entry the log helpers label install. callbackPlugin turns it into a
                // PluginInfo and reports failure if it is null.
                callbackPlugin(secPluginBundleGroup[3], callback, logId)
            }
            3 ->{  //直接使用安装的版本，并在后台下载
                logPluginEnd(packageName, getInstalledFullVersionCode(secPluginBundleGroup), true, "", "nps_load", logId)
                callbackPlugin(secPluginBundleGroup[3], callback, logId)
                // The background download passes a null callback, so its outcome never reaches
                // this request, which has already been answered.
                pluginService?.downloadBundle(packageName, null)
            }
            4, 5 -> {
                // The install runs on LiveSingleExecutor and answers the callback later. For code
                // 5, a bundle download is also started right after, with no callback.
                installDownloadedApk(
                    getNpsDownloadedApkPath(context, packageName),
                    packageName,
                    callback,
                    logId
                )
                if (secLevelVersion == 5) {
                    pluginService?.downloadBundle(packageName, null)
                }
            }
            6 -> { //需要检测顶层组件是否有ext信息
                // Same contract as the earlier ext fallback: the mismatch is toasted, logged and
                // reported as failure only when no ext APK work was started.
                if (!checkFirstLevelExt(topLevelBundleGroup, packageName, callback, logId)) {
                    if (isDebug) {
                        toastService?.showNormal(context!!, context.getString(R.string.yy_impl_plugins_not_match), 1)
                    }
                    logWarning(
                        "plugin invalid: top${buildPluginVersionStr(TOP_LEVEL_PLUGIN_PACKAGE_NAME, topLevelBundleGroup)}" +
                                " sec${buildPluginVersionStr(packageName, secPluginBundleGroup)}"
                    )
                    // Version for the end record: the updated entry's code, or the download
                    // entry's code when that is 0.
                    var apkVer = getUpdatedFullVersionCode(secPluginBundleGroup)
                    if(apkVer == 0){
                        apkVer = getDownloadFullVersionCode(secPluginBundleGroup)
                    }
                    logPluginEnd(packageName, apkVer, false, "ver not match", "nps_install", logId)
                    callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
                }
            }
            // Unlike code 6, no ext fallback is tried; the request fails straight away.
            7 -> {
                if (isDebug) {
                    toastService?.showNormal(context!!, context.getString(R.string.yy_impl_plugins_not_match), 1)
                }
                logWarning(
                    "plugin force invalid: top${buildPluginVersionStr(TOP_LEVEL_PLUGIN_PACKAGE_NAME, topLevelBundleGroup)}" +
                            " sec${buildPluginVersionStr(packageName, secPluginBundleGroup)}"
                )
                var apkVer = getUpdatedFullVersionCode(secPluginBundleGroup)
                if(apkVer == 0){
                    apkVer = getDownloadFullVersionCode(secPluginBundleGroup)
                }
                logPluginEnd(packageName, apkVer, false, "ver not match", "nps_install", logId)
                callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
            }
            // Same failure as code 7, but with the need-reboot toast and the reason "ver not match
            // now".
            8 -> {
                if (isDebug) {
                    toastService?.showNormal(context!!, context.getString(R.string.yy_impl_plugin_need_reboot), 1)
                }
                logWarning(
                    "plugin not match: top${buildPluginVersionStr(TOP_LEVEL_PLUGIN_PACKAGE_NAME, topLevelBundleGroup)}" +
                            " sec${buildPluginVersionStr(packageName, secPluginBundleGroup)}"
                )
                var apkVer = getUpdatedFullVersionCode(secPluginBundleGroup)
                if(apkVer == 0){
                    apkVer = getDownloadFullVersionCode(secPluginBundleGroup)
                }
                logPluginEnd(packageName, apkVer, false, "ver not match now", "nps_install", logId)
                callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
            }
            else -> {
                // No toast is shown here, even in debug.
                logWarning(
                    "plugin wrong state: top${buildPluginVersionStr(TOP_LEVEL_PLUGIN_PACKAGE_NAME, topLevelBundleGroup)}" +
                            " sec${buildPluginVersionStr(packageName, secPluginBundleGroup)}"
                )
                var apkVer = getUpdatedFullVersionCode(secPluginBundleGroup)
                if(apkVer == 0){
                    apkVer = getDownloadFullVersionCode(secPluginBundleGroup)
                }
                logPluginEnd(packageName, apkVer, false, "state error", "nps_install", logId)
                callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
            }
        }

    }

    /**
     * 检查ext内是否含有对应次级模块插件信息
     * @param topLevelBundleGroup 顶层插件的信息，包含ext数据
     * @param secPluginPackageName 次级模块名
     * @param callback 返回
     * @return 是否含有拓展下载功能
     */
    private fun checkFirstLevelExt(
        topLevelBundleGroup: SparseArray<YYPluginBundleInfo>,
        secPluginPackageName: String,
        callback: Consumer<Pair<Boolean, PluginInfo?>>,
        logId: String
    ): Boolean {
        // Returns true only after starting a download or a verification whose result is delivered
        // through dealApk or the download-failure branch. Every false return leaves the callback
        // uncalled, for the caller to answer.
        if (TextUtils.isEmpty(secPluginPackageName)) {
            logWarning("checkFirstLevelExt error: no package name")
            return false
        }
        val topLevelInstallBundleInfo = topLevelBundleGroup[3]
        // 从InstallBundleInfo中获取到当前的扩展字段信息
        if (TextUtils.isEmpty(topLevelInstallBundleInfo?.ext)) {
            logWarning("checkFirstLevelExt error: no ext")
            return false
        }

        try {
            // The ext string is parsed as JSON. Its "sub_pkg" value, read as a string, is parsed
            // again as an object keyed by package name, each entry carrying "download_url" and
            // "md5". Any parse error lands in the catch and returns false.
            val extJsonObject = JSONObject(topLevelInstallBundleInfo.ext)
            val apkInfoArrayStr = extJsonObject.optString("sub_pkg")
            if (apkInfoArrayStr == null) {
                return false
            } else {
                val subPkgMap = JSONObject(apkInfoArrayStr)
                val curPkgInfo = subPkgMap.optJSONObject(secPluginPackageName)
                // A package missing from sub_pkg skips this block and reaches the final return
                // false without a warning.
                if (curPkgInfo != null) {
                    val urlPath = curPkgInfo.optString("download_url")
                    val md5 = curPkgInfo.optString("md5")
                    if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(md5)
                    ) {

                        // Files are laid out as cacheDir/<package>.cache/<md5>.apk, so a new md5
                        // in ext gives a new file name. If cacheDir is unavailable, the let is
                        // skipped and the method returns false.
                        appInfoService?.application?.cacheDir?.let {
                            val pluginCacheFolder =
                                File(it, "$secPluginPackageName.cache")

                            val filePath = pluginCacheFolder.absolutePath
                            val fileName = "$md5.apk"
                            val tmpApkFile = File(filePath, fileName)
                            // When no file exists for this md5, anything in the folder belongs to
                            // another md5, so the folder is emptied before downloading.
                            if (!tmpApkFile.exists()) {
                                if (pluginCacheFolder.exists()) {
                                    //如果安装包的文件件下原有文件，清除一下
                                    FileUtils.deleteFilesInDir(
                                        pluginCacheFolder
                                    )
                                }

                                logDebug("ext apk start download: url=$urlPath path=${tmpApkFile.absolutePath}")
                                //没有下载apk包，这里需要下载，下载完成后校验并安装
                                pluginService?.downloadFile(secPluginPackageName, urlPath, filePath, fileName,
                                    object : YYPluginDownloadCallback {
                                    override fun onProgress(packageName: String, downloadedSize: Long, totalSize: Long) {

                                    }

                                    override fun onResult(packageName: String, isSuccess: Boolean, errMsg: String?) {
                                        if (isSuccess) {
                                            val downloadedApk = File(filePath, fileName)
                                            logDebug("ext apk download success:${downloadedApk.absolutePath}")
                                            // Verification hashes the whole APK, so it runs in
                                            // doInBackground. Its boolean reaches dealApk on the
                                            // UI thread with fromDownload set to true.
                                            LiveSingleExecutor.execute(object : SingleRunnable {
                                                override fun doInBackground(): Boolean {
                                                    val curIsSuc = isSecLevelApkValid(downloadedApk, md5, topLevelBundleGroup)
                                                    // A failing APK is deleted so the next request
                                                    // downloads it again instead of reusing it.
                                                    if (!curIsSuc) {
                                                        try {
                                                            downloadedApk.delete()
                                                        } catch (e: Exception) {
                                                        }
                                                        logDebug("ext-apk(${downloadedApk.absolutePath}) verify failed, delete it!")
                                                    }
                                                    return curIsSuc
                                                }
                                            }, object : SingleRunnableCallback<Boolean> {
                                                override fun onReturnDataInUI(b: Boolean) {
                                                    dealApk(downloadedApk, b, secPluginPackageName, callback, logId, true)
                                                }

                                            })
                                        } else {
                                            logDebug("ext apk download fail:$urlPath")
                                            // packageName here is the one reported by the download
                                            // callback.
                                            logPluginEnd(packageName, 0, false, "ext download fail", "ext_install", logId)
                                            callback.accept(Pair(false, buildPluginInfo(secPluginPackageName, logId)))
                                        }
                                    }

                                })
                            } else {
                                /*
                                  下载过apk包, 校验md5和版本正确之后进行安装
                                 */
                                logDebug("ext-apk(${tmpApkFile.absolutePath}) already exists, start install")
                                // The cached APK is reused without downloading but still verified;
                                // fromDownload is false, so its end record is tagged
                                // "ext_install".
                                LiveSingleExecutor.execute(object : SingleRunnable {
                                    override fun doInBackground(): Boolean {
                                        val curIsSuc = isSecLevelApkValid(tmpApkFile, md5, topLevelBundleGroup)
                                        if (!curIsSuc) {
                                            try {
                                                tmpApkFile.delete()
                                            } catch (e: Exception) {
                                            }
                                            logDebug("ext-apk(${tmpApkFile.absolutePath}) verify failed, delete it!")
                                        }
                                        return curIsSuc

                                    }

                                }, object : SingleRunnableCallback<Boolean> {
                                    override fun onReturnDataInUI(b: Boolean) {
                                        dealApk(tmpApkFile, b, secPluginPackageName, callback, logId, false)
                                    }

                                })
                            }
                            // Non-local return from inside let, reached once either async path is
                            // started; it tells the caller the callback will come later.
                            return true
                        }
                    } else {
                        logWarning("checkFirstLevelExt error: apk info invalid:$apkInfoArrayStr")
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return false
    }

    /**
     * b is the verification result. A verified APK is installed through installPluginApk on the
     * background executor, and the answer reaches the callback on the UI thread. Records are
     * tagged "ext_download" or "ext_install" according to fromDownload, and the version passed to
     * logPluginEnd is 0 on every path here.
     */
    internal fun dealApk(tmpApkFile: File, b: Boolean, packageName: String, callback: Consumer<Pair<Boolean, PluginInfo?>>, logId: String, fromDownload: Boolean) {
        if (b) {
            logDebug("ext apk verify success:${tmpApkFile.absolutePath}")
            LiveSingleExecutor.execute(object : SingleRunnable {
                override fun doInBackground(): Boolean {
                    // A missing plugin service counts as an install failure.
                    return pluginService?.installPluginApk(tmpApkFile.absolutePath)?: false
                }

            }, object : SingleRunnableCallback<Boolean> {
                override fun onReturnDataInUI(b: Boolean) {
                    if (b) {
                        logDebug("ext apk install success:${tmpApkFile.absolutePath}")
                        logPluginEnd(packageName, 0, true, "", if(fromDownload) "ext_download" else "ext_install", logId)
                        callback.accept(Pair(true, buildPluginInfo(packageName, logId)))
                    } else {
                        logWarning("ext apk install failed:${tmpApkFile.absolutePath}")
                        logPluginEnd(packageName, 0, false, "ext install fail", if(fromDownload) "ext_download" else "ext_install", logId)
                        callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
                    }
                }
            })
        } else {
            logWarning("ext apk verify failed:${tmpApkFile.absolutePath}")
            logPluginEnd(packageName, 0, false, "apk invalid", if(fromDownload) "ext_download" else "ext_install", logId)
            callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
        }
    }

    /*
      安装已下载的apk包
     */
    private fun installDownloadedApk(
        apkPath: String,
        packageName: String,
        callback: Consumer<Pair<Boolean, PluginInfo?>>,
        logId: String
    ) {
        // Runs installPluginApk on the background executor and answers on the UI thread. Records
        // are tagged "nps_install" with version 0, and a null plugin service counts as failure.
        LiveSingleExecutor.execute(object : SingleRunnable {
            override fun doInBackground(): Boolean {
                return pluginService?.installPluginApk(apkPath)?: false
            }

        }, object : SingleRunnableCallback<Boolean> {
            override fun onReturnDataInUI(b: Boolean) {
                if (b) {
                    logDebug("downloaded apk install success:$apkPath")
                    logPluginEnd(packageName, 0, true, "", "nps_install", logId)
                    callback.accept(Pair(true, buildPluginInfo(packageName, logId)))
                } else {
                    logWarning("downloaded apk install failed:$apkPath")
                    logPluginEnd(packageName, 0, false, "install local fail", "nps_install", logId)
                    callback.accept(Pair(false, buildPluginInfo(packageName, logId)))
                }
            }

        })
    }

    internal fun callbackPlugin(
        bundleInfo: YYPluginBundleInfo?, callback: Consumer<Pair<Boolean, PluginInfo?>>
        , logId: String
    ) {
        // info is null when bundleInfo or the Application context is null; the callback then gets
        // false with a null PluginInfo.
        val info = buildPluginInfo(bundleInfo, logId)
        if (info != null) {
            logDebug(
                "install plugin: packageName=${bundleInfo?.packageName} apkPath" +
                        "=${info.apkPath} nativeLib=${info.nativeLibDir} odex=${info.optimizedDirectory}"
            )
            callback.accept(Pair(true, info))
        } else {
            logWarning("transform plugin error: bundle=${bundleInfo?.toString()}")
            callback.accept(Pair(false, info))
        }
    }

    /**
     * 校验apk的md5，以及apk版本号/1000是否与顶层组件已安装的子版本号一致
     */
    internal fun isSecLevelApkValid(
        verifyApkFile: File,
        md5: String,
        topLevelBundleGroup: SparseArray<YYPluginBundleInfo>
    ): Boolean {
        // Both hashes are lowercased, so the MD5 comparison ignores case. If hashing yields null
        // the comparison fails, because the caller only passes a non-empty md5.
        val expectMd5 = md5.lowercase(Locale.getDefault())
        val verifyApkMd5 = Md5.toMd5(FileInputStream(verifyApkFile))?.lowercase(Locale.getDefault())
        // An unreadable archive gives no PackageInfo, so versionCode counts as 0, and 0 / 1000 = 0
        // must then match. For example, versionCode 12003 gives 12, which is accepted only if
        // getInstalledSubVersionCode returns 12 and the MD5 matches.
        val verifyApkPkgInfo =
            context?.packageManager?.getPackageArchiveInfo(verifyApkFile.absolutePath, PackageManager.GET_ACTIVITIES)
        return !(((verifyApkPkgInfo?.versionCode
            ?: 0) / 1000 != getInstalledSubVersionCode(topLevelBundleGroup))
                || !TextUtils.equals(
            expectMd5,
            verifyApkMd5
        ))
    }

    /**
     * Concatenates the present entries with no separator; for example, only download and install
     * give "2=<download>3=<install>". An absent group gives "".
     */
    internal fun buildPluginLogInfo(pluginGroup: SparseArray<YYPluginBundleInfo>?): String {
        var result = ""
        pluginGroup?.let {
            val update = it[1]
            val download = it[2]
            val install = it[3]
            if(update != null){
                result = "1=$update"
            }
            if(download != null){
                result += "2=$download"
            }
            if(install != null){
                result += "3=$install"
            }
        }
        return result
    }

    /**
     * Missing entries or a missing group print as "null" through the string templates, so the line
     * shows which slots were empty.
     */
    internal fun buildPluginVersionStr(packageName: String, plugin: SparseArray<YYPluginBundleInfo>?): String {
        return ("{ pn=$packageName update=${plugin?.get(1)?.versionCode} " +
                "download=${plugin?.get(2)?.versionCode} " +
                "install=${plugin?.get(3)?.versionCode} }")
    }

    internal fun logWarning(msg: String){
        YYPluginLogger.instance.logWarning(msg)
    }

    internal fun logDebug(msg: String){
        YYPluginLogger.instance.logDebug(msg)
    }

    /**
     * Opens the logger flow for logId and starts the "plugin_install" slot that logPluginEnd
     * closes on success.
     */
    private fun logPluginLoad(pkg: String, logId: String){
        YYPluginLogger.instance.logPluginLoad(pkg)
        YYPluginLogger.instance.logPluginFlowStart(pkg, logId)
        YYPluginLogger.instance.logPluginSlotStart(logId, "plugin_install")
    }

    /**
     * Always records the end result. Only a success closes the "plugin_install" slot and opens
     * "plugin_load"; failures just record the result.
     */
    internal fun logPluginEnd(pkg: String, ver: Int, isSuc: Boolean, reason: String, loadFrom: String, logId: String){
        YYPluginLogger.instance.recordPluginLogResult(
            YYPluginLogger.PluginLogResult(
            pkg, ver, "end_load", isSuc, reason, loadFrom, logId))
        if(isSuc) {
            YYPluginLogger.instance.logPluginSlotEnd(logId, "plugin_install")
            YYPluginLogger.instance.logPluginSlotStart(logId, "plugin_load")
        }
    }

}
