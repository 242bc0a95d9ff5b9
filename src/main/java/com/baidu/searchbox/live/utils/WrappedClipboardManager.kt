/*
 * newInstance builds the wrapper from the application context. The text property reads the first
 * item of the primary clip and writes a new plain-text clip. Without a clipboard service, reads
 * give null and writes do nothing.
 */
package com.baidu.searchbox.live.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 系统剪贴板的文本读写。
 */
class WrappedClipboardManager private constructor(context: Context) {

    private val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    var text: CharSequence?
        get() = manager?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text
        set(value) {
            // A null value is written as an empty clip labelled "text".
            manager?.setPrimaryClip(ClipData.newPlainText("text", value ?: ""))
        }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): WrappedClipboardManager = WrappedClipboardManager(context.applicationContext)
    }
}
