package com.baidu.fortunecat.share

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.common.runtime.AppRuntime

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes.
 */
const val WECHAT_IMAGE_MAX_BYTE_SIZE = 10 * 1024 * 1024

/**
 * 32 * 1024 = 32,768 bytes.
 */
const val WECHAT_THUMBNAIL_MAX_BYTE_SIZE = 32 * 1024

/**
 * These toasts use the application context, so they can be shown without an Activity.
 */
fun copyFailure() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_copy_failure).show()
}

fun copySuccess() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_copy_success).show()
}

fun infoflowUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.hi_uninstalled).show()
}

fun qqUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.qq_uninstalled).show()
}

fun reportSuccess() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_report_success).show()
}

fun shareFailure() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_share_failure).show()
}

fun shareSuccess() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.lib_share_success).show()
}

fun wbUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.wb_uninstalled).show()
}

fun wxUninstalled() {
    UniversalToast.makeText(AppRuntime.getAppContext(), R.string.wx_uninstalled).show()
}
