package com.baidu.lemon.live.ability

import android.content.Context
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.live.adp.widget.ICustomToast

/** The live SDK's toasts, shown as the app shows its own. */
class LiveToastImpl : ICustomToast {
    override fun showToast(context: Context, text: CharSequence) {
        UniversalToast.makeText(context, text).showToast()
    }
}
