/*
 * Supplies the server base URLs and lets a stored debug setting replace the built-in constants.
 * The singleton loads that setting from KvStorge once, when it is constructed. setDebugInfo
 * updates both memory and storage, and restartApp relaunches the app and ends the process.
 */
package com.baidu.fortunecat.utils

import android.content.Context
import android.content.Intent
import android.os.Process
import com.baidu.fortunecat.data.KvStorge

const val COMMON_HOST = "www.portal-host.example"
const val BASE_URL = "https://www.portal-host.example/"
const val BASE_B_URL = "https://www.portal-host.example"
const val BASE_FEED_URL = "https://www.portal-host.example"
const val BASE_H5_URL = "https://www.portal-host.example"

class BaseUrlUtils private constructor() {

    private var info: DebugInfo? = null

    companion object {
        /**
         * Created once, on first access, under a lock.
         */
        val mInstance: BaseUrlUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BaseUrlUtils() }
    }

    init {
        init()
    }

    private fun init() {
        info = DebugInfo(KvStorge.getInstance()?.getString(KvStorge.KEY_DEV_SERVER_URL_INFO))
    }

    fun getName(): String? {
        return info?.name
    }

    fun getUrl(): String {
        // A null or empty stored url falls back to BASE_URL, and getFeedUrl and getH5Url follow
        // the same rule.
        return info?.url?.ifEmpty { null } ?: BASE_URL
    }

    val url: String
        /**
         * Renamed on the JVM because the default getter name would clash with getUrl().
         */
        @JvmName("urlProperty") get() = getUrl()

    val feedUrl: String
        @JvmName("feedUrlProperty") get() = getFeedUrl()

    fun getFeedUrl(): String {
        return info?.feedUrl?.ifEmpty { null } ?: BASE_FEED_URL
    }

    fun getH5Url(): String {
        return info?.h5Url?.ifEmpty { null } ?: BASE_H5_URL
    }

    fun restartApp(context: Context) {
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(this)
        }
        // The process is killed even when no launch intent exists.
        Process.killProcess(Process.myPid())
    }

    fun setDebugInfo(setInfo: DebugInfo) {
        info = setInfo
        // Stored as JSON, so the next construction, for example after restartApp, reads it back.
        KvStorge.getInstance()?.setString(KvStorge.KEY_DEV_SERVER_URL_INFO, setInfo.toJson().toString())
    }
}
