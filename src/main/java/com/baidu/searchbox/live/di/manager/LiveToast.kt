/*
 * Declares toast display: a plain text toast, and a clickable toast with a title, right-hand text
 * and a click listener.
 */
package com.baidu.searchbox.live.di.manager

import android.content.Context

import com.baidu.searchbox.live.interfaces.toast.ToastClickListener

interface LiveToast {
    fun show(context: Context, text: String, duration: Int)
    fun showTemplate3Toast(context: Context, title: String, rightText: String, duration: Int = 0, listener: ToastClickListener)
}
