/*
 * Converts local file paths into forms that other apps can read when content is shared to them. On
 * Android N and later, and when the per-app version check passes, getFileContentPath wraps the
 * file in a FileProvider content URI and grants the target package read access to it. Otherwise a
 * plain file URI or the unchanged path is returned. processContentDataForInfoflow reads an image
 * file into bytes and hands them to processImageData with a 500 KB size value.
 */
package com.baidu.fortunecat.share

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.baidu.fortunecat.utils.bmpFileToByteArray
import com.baidu.fortunecat.utils.processImageData
import com.baidu.searchbox.common.runtime.AppRuntime
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

const val PACKAGE_NAME_INFOFLOW = "com.baidu.hi"

const val PACKAGE_NAME_WECHAT = "com.tencent.mm"

const val PACKAGE_NAME_QQ = "com.tencent.mobileqq"

const val PACKAGE_NAME_SINA = "com.sina.weibo"

const val AUTHORITY_FILE_PROVIDER = "com.baidu.fortunecat.fileProvider"

/**
 * The comparison is strict, so it returns false on Q itself and true only on later releases.
 */
fun isAndroidHigherThanQ(): Boolean {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
}

private fun isInfoflowVersionValid(): Boolean {
    return true
}

private fun isWechatVersionValid(): Boolean {
    val appContext = AppRuntime.getAppContext()
    val wxApi = WXAPIFactory.createWXAPI(appContext.applicationContext, "YOUR_WECHAT_APP_ID", false)
    // Compares the installed WeChat's reported supported API level with a fixed minimum; a content
    // URI is built only when this passes.
    return wxApi.wxAppSupportAPI >= 654314752
}

fun getFileContentPath(packageName: String, filePath: String?): Uri? {
    if (filePath.isNullOrEmpty()) {
        return null
    }

    val appContext = AppRuntime.getAppContext()
    // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
    // paths configured for this authority.
    val uri = FileProvider.getUriForFile(appContext.applicationContext, AUTHORITY_FILE_PROVIDER, File(filePath))
    val appContext1 = AppRuntime.getAppContext()
    // The read grant lets the target package open this URI without its own storage access.
    appContext1.applicationContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return uri
}

private fun isAndroidNotBelowN(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

fun prepareFilePathForInfoflow(filePath: String?): Uri? {
    if (filePath.isNullOrEmpty()) {
        return null
    }

    if (isInfoflowVersionValid() && isAndroidNotBelowN()) {
        return getFileContentPath(PACKAGE_NAME_INFOFLOW, filePath)
    }
    // Below N, a plain file URI is returned and no permission is granted.
    return Uri.fromFile(File(filePath))
}

fun prepareFilePathForWechat(filePath: String?): String? {
    var file: String? = filePath
    // When the check fails, the path is returned unchanged, including null; a null or empty path
    // that reaches getFileContentPath also yields null.
    if (isWechatVersionValid() && isAndroidNotBelowN()) {
        file = getFileContentPath(PACKAGE_NAME_WECHAT, filePath)?.toString()
    }
    return file
}

fun processContentDataForInfoflow(filePath: String?): ByteArray? {
    val bytes = bmpFileToByteArray(filePath)
    // 500 * 1024 = 512000 bytes is passed as the size value.
    return processImageData(bytes, 500 * 1024) //500K
}
