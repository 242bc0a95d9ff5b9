/*
 * Implements ToastService on top of UniversalToast, building a new toast from the given context
 * and text on every call. Each method branches on duration: a positive value goes to setDuration,
 * otherwise the builder keeps its own default duration. The clickable variant uses template T3 at
 * the middle location with a jump-style right area, and forwards taps to the caller's listener.
 */
package com.baidu.fortune.live.impl

import android.content.Context
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.ToastRightAreaStyle
import com.baidu.android.ext.widget.toast.ToastTemplate
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.toast.ToastClickListener

class ToastServiceImpl : ToastService {
    override fun showNormal(
        context: Context,
        text: String,
        duration: Int
    ) {
        // A duration of zero or less means the default is used. For example, 0 skips setDuration
        // and ends with show(), while 3 sets the duration and ends with showToast().
        if (duration > 0) {
            UniversalToast.makeText(context, text)
                .setDuration(duration)
                .showToast()
        } else {
            UniversalToast.makeText(context, text)
                .show()
        }
    }

    override fun showToastBottom(
        context: Context,
        text: String,
        duration: Int
    ) {
        // Both branches show the toast at the bottom; they differ only in whether setDuration is
        // applied.
        if (duration > 0) {
            UniversalToast.makeText(context, text)
                .setDuration(duration)
                .showToastBottom()
        } else {
            UniversalToast.makeText(context, text)
                .showToastBottom()
        }
    }

    override fun showClickableToast(
        context: Context,
        title: String,
        rightText: String,
        duration: Int,
        listener: ToastClickListener
    ) {
        if (duration > 0) {
            // The title is passed both to makeText and to setTitleText.
            UniversalToast.makeText(context, title)
                .setDuration(duration)
                .setTemplate(ToastTemplate.T3)
                .setTitleText(title)
                .setRightText(rightText)
                .setLocation(ToastLocation.MIDDLE)
                .setRightClickStyle(ToastRightAreaStyle.JUMP)
                .setToastCallback(object : UniversalToast.ToastCallback {
                    // The tap is forwarded unchanged to the caller's ToastClickListener.
                    override fun onToastClick() {
                        listener.onToastClick()
                    }
                })
                .show()
        } else {
            // This is the same chain as the branch above without setDuration, so the toast keeps
            // UniversalToast's default duration.
            UniversalToast.makeText(context, title)
                .setTemplate(ToastTemplate.T3)
                .setTitleText(title)
                .setRightText(rightText)
                .setLocation(ToastLocation.MIDDLE)
                .setRightClickStyle(ToastRightAreaStyle.JUMP)
                .setToastCallback(object : UniversalToast.ToastCallback {
                    override fun onToastClick() {
                        listener.onToastClick()
                    }
                })
                .show()
        }
    }
}
