/*
 * Shows or dismisses a possibly null Dialog, printing any Exception instead of throwing it.
 */
package com.baidu.fortunecat.utils.extensions

import android.app.Dialog

fun Dialog?.safeShow() {
    try {
        // Skipped only when an owner activity exists and is finishing; a null owner still shows.
        if (this?.ownerActivity?.isFinishing == true) {
            return
        }
        this?.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@JvmName("safeShowDialog")
fun safeShow(dialog: Dialog?) = dialog.safeShow()

/**
 * 消除弹窗，并捕获关闭时抛出的异常
 */
fun Dialog?.safeDismiss() {
    try {
        this?.dismiss()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
