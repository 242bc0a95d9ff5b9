package com.baidu.fortunecat.core.net

import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.util.VersionUtils

/**
 * The User-Agent of the app's own HTTP requests: the system's agent with the app's mark and
 * version appended, as the app's web view does ("/fcapp/<version>").
 */
val UA: String by lazy {
    val version = try {
        VersionUtils.getVersionName(AppRuntime.getAppContext())
    } catch (e: Exception) {
        ""
    }
    "${System.getProperty("http.agent") ?: ""}/fcapp/$version"
}
