package com.baidu.searchbox.live.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * A confirm dialog of the live room: a message and up to two buttons, set first; create() builds the
 * platform dialog that show() shows. A button's listener is called with this dialog, which it
 * dismisses itself.
 */
class BaseAlertDialog(private val activity: Activity) {

    interface OnClickListener {
        fun onClick(dialog: BaseAlertDialog)
    }

    /** The platform dialog, once create() (or show()) has built it. */
    var dialog: AlertDialog? = null
        private set

    private var autoNight = false
    private var cancelable = true
    private var canceledOnTouchOutside = true
    private var message: CharSequence? = null
    private var positiveTextColor = 0
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /** Night mode follows the activity's theme (the flag is kept). */
    fun setAutoNight(autoNight: Boolean) {
        this.autoNight = autoNight
    }

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        dialog?.setCancelable(cancelable)
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    fun setContentMessageText(text: CharSequence?) {
        message = text
    }

    fun setPositiveTextColor(color: Int) {
        positiveTextColor = color
    }

    fun setPositiveText(text: CharSequence?, listener: OnClickListener?) {
        positiveText = text
        positiveListener = listener
    }

    fun setNegativeText(text: CharSequence?, listener: OnClickListener?) {
        negativeText = text
        negativeListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
        dialog?.setOnDismissListener(listener)
    }

    fun create() {
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(cancelable)
        positiveText?.let { builder.setPositiveButton(it) { _, _ -> positiveListener?.onClick(this) } }
        negativeText?.let { builder.setNegativeButton(it) { _, _ -> negativeListener?.onClick(this) } }
        dialog = builder.create().also {
            it.setCanceledOnTouchOutside(canceledOnTouchOutside)
            it.setOnDismissListener(dismissListener)
        }
    }

    fun show() {
        if (activity.isFinishing) {
            return
        }
        if (dialog == null) {
            create()
        }
        dialog?.show()
        if (positiveTextColor != 0) {
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(positiveTextColor)
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
