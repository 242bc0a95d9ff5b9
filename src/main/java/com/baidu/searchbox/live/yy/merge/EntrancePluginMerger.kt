/*
 * Makes sure the entrance plugin is installed and loaded to match the installed base plugin, and
 * reports every step to UBC. mergeEntrancePlugin compares the version code saved in
 * SharedPreferences with the base plugin's current version code. If they match, it loads the
 * entrance component straight away. Otherwise it copies the bundled APK from assets into the
 * cache, installs it on a background executor, saves the new version, deletes the copy and then
 * loads. Each outcome sends one end event and one call to the caller's callback; the optional stat
 * flow gets start and end slots around the restore, install and load stages.
 */
package com.baidu.searchbox.live.yy.merge

import android.content.Context
import com.baidu.live.commgt.LiveComponentLoadCallback
import com.baidu.live.commgt.load.LiveComponentLoader
import com.baidu.live.singleexecutor.LiveSingleExecutor
import com.baidu.live.singleexecutor.SingleRunnable
import com.baidu.live.singleexecutor.SingleRunnableCallback
import com.baidu.live.utils.ApplicationUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.service.yy.YYPluginManageService
import com.baidu.searchbox.live.interfaces.yy.YYStatInfo
import com.baidu.searchbox.live.yy.log.YLog
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * entry插件合并类
 */
class EntrancePluginMerger {

    /**
     * Slot names below label the stages inside the caller's UBC flow; the two UBC ids separate the
     * load-start event from the load-end event.
     */
    companion object {
        private const val TAG = "EntrancePluginMerger"
        private const val PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_INSTALL = "plugin_entrance_install"
        private const val PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_RESTORE = "plugin_entrance_restore"
        private const val PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_LOAD = "plugin_entrance_load"
        /**
         * Holds the base plugin version code from the last successful install of the bundled
         * entrance APK. A value of 0 means no install has been recorded.
         */
        private const val KEY_CURRENT_RESTORE_VER = "key_cur_ent_restore_ver"

        private const val BASE_PLUGIN_PKG_NAME = "com.baidu.searchbox.livenps"
        private const val ENTRANCE_PLUGIN_PKG_NAME = "com.baidu.searchbox.yylive.entrance"

        private const val SP_FILE_NAME = "live_nps_config"

        private const val UBC_ID_PLUGIN_LOAD_END = "3036"
        private const val UBC_ID_PLUGIN_LOAD_START = "3037"
    }

    /**
     * Private preferences file that keeps the restore version between app runs.
     */
    private val sp = ApplicationUtils.getApplication().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Each service comes from ServiceManager and may be null. Code that uses the plugin and UBC
     * services checks for null first.
     */
    private val pluginService = ServiceManager.getService<YYPluginManageService>(YYPluginManageService.SERVICE_REFERENCE)
    private val ubcManager = ServiceManager.getService<UBCManager>(UBCManager.SERVICE_REFERENCE)
    private val appService = ServiceManager.getService<AppInfoService>(AppInfoService.SERVICE_REFERENCE)
    private val toastService = ServiceManager.getService<ToastService>(ToastService.SERVICE_REFERENCE)

    /**
     * Receives the final result of one mergeEntrancePlugin call: true only after the entrance
     * component loads.
     */
    interface MergePluginCallback {
        fun onPluginMergeCompleted(suc: Boolean)
    }

    /**
     * Creates the live_nps cache folder if it is missing and returns the fixed path of the APK
     * copy. The restore, install and cleanup steps all use this same path, so they always touch
     * the same file.
     */
    internal fun getEntranceFile(): File {
        val baseDir = ApplicationUtils.getApplication().cacheDir
        val yyDir = File(baseDir, "live_nps")
        if (!yyDir.exists()) {
            yyDir.mkdirs()
        }
        return File(yyDir, "entrance.apk")
    }

    /**
     * The stage log methods only record something when statInfo carries a Flow object. With a null
     * statInfo, a flowObj of another type, or no UBC manager, they do nothing.
     */
    internal fun logInstallStart(statInfo: YYStatInfo?) {
        (statInfo?.flowObj as? Flow)?.let {
            ubcManager?.flowStartSlot(it, PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_INSTALL, null)
        }
    }

    internal fun logInstallEnd(statInfo: YYStatInfo?) {
        (statInfo?.flowObj as? Flow)?.let {
            ubcManager?.flowEndSlot(it, PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_INSTALL)
        }
    }

    private fun logRestoreStart(statInfo: YYStatInfo?) {
        (statInfo?.flowObj as? Flow)?.let {
            ubcManager?.flowStartSlot(it, PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_RESTORE, null)
        }
    }

    internal fun logRestoreEnd(statInfo: YYStatInfo?) {
        (statInfo?.flowObj as? Flow)?.let {
            ubcManager?.flowEndSlot(it, PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_RESTORE)
        }
    }

    internal fun logLoadStart(statInfo: YYStatInfo?) {
        (statInfo?.flowObj as? Flow)?.let {
            ubcManager?.flowStartSlot(it, PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_LOAD, null)
        }
    }

    internal fun logLoadEnd(statInfo: YYStatInfo?) {
        (statInfo?.flowObj as? Flow)?.let {
            ubcManager?.flowEndSlot(it, PAGE_SLOT_PAGE_PLUGIN_ENTRANCE_LOAD)
        }
    }

    /**
     * Sends the load-start event for the entrance package, with the entry name passed in.
     */
    private fun logPluginLoad(entry: String) {
        ubcManager?.let {
            val ubcValue = JSONObject()
            try {
                ubcValue.put("from", "yy_live")
                ubcValue.put("type", "start_load")

                val ext = JSONObject()
                ext.put("pkg", ENTRANCE_PLUGIN_PKG_NAME)
                ext.put("entry", entry)

                ubcValue.put("ext", ext)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            it.onEvent(UBC_ID_PLUGIN_LOAD_START, ubcValue)
        }
    }

    /**
     * Sends the load-end event. ver is the entrance version, or 0 when it is not known; reason is
     * empty on success.
     */
    internal fun logPluginEnd(
        ver: Int, isSuc: Boolean, reason: String, loadFrom: String,
        entry: String
    ) {
        ubcManager?.let {
            val ubcValue = JSONObject()
            try {
                ubcValue.put("from", "yy_live")
                ubcValue.put("type", "end_load")
                ubcValue.put("value", if (isSuc) "suc" else "fail")

                val ext = JSONObject()
                ext.put("pkg", ENTRANCE_PLUGIN_PKG_NAME)
                ext.put("ver", ver)
                ext.put("load_from", loadFrom)
                ext.put("entry", entry)
                ext.put("reason", reason)

                ubcValue.put("ext", ext)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            it.onEvent(UBC_ID_PLUGIN_LOAD_END, ubcValue)
        }
    }

    /**
     * Copies the bundled assets/entrance/entrance.apk to getEntranceFile(). Returns false only
     * when an IOException occurs.
     */
    private fun restoreApkFromAssets(): Boolean {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = ApplicationUtils.getApplication().resources.assets.open("entrance/entrance.apk")
            val file = getEntranceFile()
            // Deletes any leftover copy, for example from an earlier failed install, so the new
            // file never keeps stale bytes.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            outputStream = FileOutputStream(file)
            // Copies 1024 bytes at a time. read returns -1 at the end of the asset, and each write
            // uses only the readCount bytes actually read.
            val buff = ByteArray(1024)
            var readCount: Int
            while (true) {
                readCount = inputStream.read(buff)
                if (readCount == -1) {
                    break
                }
                outputStream.write(buff, 0, readCount)
            }
            outputStream.flush()
        } catch (e: IOException) {
            YLog.logError(TAG, "restoreApkFromAssets error! msg=" + e.message)
            return false
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Reports the load start first. Every return path after that sends a matching logPluginEnd and
     * calls the callback. The restore and install steps run through LiveSingleExecutor, and their
     * results come back in onReturnDataInUI callbacks.
     */
    fun mergeEntrancePlugin(statInfo: YYStatInfo?, callback: MergePluginCallback) {
        logPluginLoad("livenps")

        if (pluginService == null) {
            YLog.logWarning(TAG, "mergeEntrancePlugin: plugin service is null")
            logPluginEnd(0, false, "no service", "livenps_merge", "livenps")
            callback.onPluginMergeCompleted(false)
            return
        }

        // Reads 0 when nothing has been recorded yet, which forces the restore path below.
        val curVer = sp.getInt(KEY_CURRENT_RESTORE_VER, 0)
        val bundleInfo = pluginService.getPluginBundleInfo(BASE_PLUGIN_PKG_NAME)
        if (bundleInfo == null) {
            YLog.logWarning(TAG, "mergeEntrancePlugin: base plugin not record")
            logPluginEnd(0, false, "no top plugin", "livenps_merge", "livenps")
            callback.onPluginMergeCompleted(false)
            return
        }

        // Takes the base plugin's entry at key 3 and uses its versionCode as the target. A missing
        // entry is treated as "base plugin not installed".
        val info = bundleInfo.get(3)
        if (info == null) {
            YLog.logWarning(TAG, "mergeEntrancePlugin: base plugin not install")
            logPluginEnd(0, false, "no top plugin", "livenps_merge", "livenps")
            callback.onPluginMergeCompleted(false)
            return
        }
        val targetVer = info.versionCode

        // Example: a stored 120 with base version 120 loads directly. A stored 120 with base 121,
        // or a stored 0, restores and reinstalls, and after success stores 121.
        if (curVer != 0 && curVer == targetVer) { // 版本相同
            YLog.logDebug(TAG, "mergeEntrancePlugin: same ver, don't need to install")
            logLoadStart(statInfo)
            LiveComponentLoader.loadComponent(ENTRANCE_PLUGIN_PKG_NAME, false,
                object : LiveComponentLoadCallback {
                    override fun onComponentLoadResult(
                        pkgName: String, isSuc: Boolean,
                        errNo: Int, errMsg: String
                    ) {
                        logLoadEnd(statInfo)

                        // The entrance version is looked up again after loading so the end event
                        // reports what is installed now. It falls back to 0 when there is no
                        // bundle info or no entry at key 3.
                        val entrBundleInfo =
                            pluginService?.getPluginBundleInfo(ENTRANCE_PLUGIN_PKG_NAME)
                        val entrVer = entrBundleInfo?.get(3)?.versionCode ?: 0

                        if (isSuc) {
                            YLog.logDebug(TAG, "mergeEntrancePlugin: load entrance succeed")
                            logPluginEnd(entrVer, true, "", "livenps_merge", "livenps")
                            callback.onPluginMergeCompleted(true)
                        } else {
                            YLog.logWarning(TAG, "mergeEntrancePlugin: load entrance error")
                            logPluginEnd(entrVer, false, "load fail", "livenps_merge", "livenps")
                            callback.onPluginMergeCompleted(false)
                        }
                    }
                }
            )
        } else { // 版本不同
            // Shows a toast before the restore and install, since this path copies and installs
            // the APK before loading.
            toastService.showNormal(appService.getApplication(), "页面正在加载，请稍后", 1)
            logRestoreStart(statInfo)
            // The asset copy runs in doInBackground. Its Boolean result comes back as ret, and
            // logRestoreEnd runs whether the copy succeeded or not.
            LiveSingleExecutor.execute(object : SingleRunnable {
                override fun doInBackground(): Any {
                    return restoreApkFromAssets()
                }
            }, object : SingleRunnableCallback<Boolean> {
                override fun onReturnDataInUI(ret: Boolean) {
                    logRestoreEnd(statInfo)
                    if (ret) {
                        logInstallStart(statInfo)
                        // Installs from the cache copy only after the copy succeeded, so the
                        // installer never reads a missing or half-written file.
                        LiveSingleExecutor.execute(object : SingleRunnable {
                            override fun doInBackground(): Any? =
                                pluginService?.installPluginApk(getEntranceFile().absolutePath)
                        }, object : SingleRunnableCallback<Boolean> {
                            override fun onReturnDataInUI(isSuc: Boolean) {
                                if (isSuc) { // install succ
                                    logInstallEnd(statInfo)
                                    // The version is saved only after a successful install, so a
                                    // failed copy or install is tried again on the next call.
                                    // commit writes synchronously.
                                    sp.edit().putInt(KEY_CURRENT_RESTORE_VER, targetVer).commit()
                                    // The cache copy is removed once installed. On install failure
                                    // it stays until the next restore deletes and rewrites it.
                                    getEntranceFile().delete()
                                    logLoadStart(statInfo)
                                    // 加载entrance
                                    LiveComponentLoader.loadComponent(ENTRANCE_PLUGIN_PKG_NAME, false,
                                        object : LiveComponentLoadCallback{
                                            override fun onComponentLoadResult(
                                                pkgName: String, isSuc: Boolean,
                                                errNo: Int, errMsg: String
                                            ) {
                                                logLoadEnd(statInfo)

                                                val entrBundleInfo =
                                                    pluginService?.getPluginBundleInfo(ENTRANCE_PLUGIN_PKG_NAME)
                                                val entrVer = entrBundleInfo?.get(3)?.versionCode ?: 0

                                                if (isSuc) {
                                                    YLog.logDebug(TAG, "mergeEntrancePlugin: load entrance succeed")
                                                    logPluginEnd(entrVer, true, "", "livenps_merge", "livenps")
                                                    callback.onPluginMergeCompleted(true)
                                                } else {
                                                    YLog.logWarning(TAG, "mergeEntrancePlugin: load entrance error")
                                                    logPluginEnd(entrVer, false, "load fail", "livenps_merge", "livenps")
                                                    callback.onPluginMergeCompleted(false)
                                                }
                                            }
                                        }
                                    )
                                } else { // install failed
                                    // The install slot is closed on failure as well, and the end
                                    // event reports version 0 because nothing new was installed.
                                    logInstallEnd(statInfo)
                                    YLog.logWarning(TAG, "mergeEntrancePlugin: install entrance.apk error!")
                                    logPluginEnd(0, false, "install fail", "livenps_merge", "livenps")
                                    callback.onPluginMergeCompleted(false)
                                }
                            }
                        })
                    } else {
                        // A failed copy skips the install entirely and reports "restore fail".
                        YLog.logWarning(TAG, "mergeEntrancePlugin: copy entrance.apk from assets error!")
                        logPluginEnd(0, false, "restore fail", "livenps_merge", "livenps")
                        callback.onPluginMergeCompleted(false)
                    }
                }
            })
        }
    }
}
