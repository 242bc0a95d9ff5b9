// Stand-in for the live SDK's alert dialog (com.baidu.live.ui.dialog.BdAlertDialog): collects a
// title, a message and up to two buttons, then create() builds the platform AlertDialog that
// show() shows.
package com.baidu.live.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View

class BdAlertDialog(private val activity: Activity) {

    fun interface OnClickListener {
        fun onClick(dialog: BdAlertDialog)
    }

    /** The platform dialog, once create() has built it. */
    var dialog: AlertDialog? = null
        private set

    @set:JvmName("assignTitle")
    var title: CharSequence? = null

    @set:JvmName("assignMessage")
    var message: CharSequence? = null

    @set:JvmName("assignPositiveButtonTextColor")
    var positiveButtonTextColor: Int = 0

    @set:JvmName("assignAutoNight")
    var autoNight: Boolean = false

    @set:JvmName("assignCancelable")
    var cancelable = true

    @set:JvmName("assignCanceledOnTouchOutside")
    var canceledOnTouchOutside = true

    /** A view shown in place of the message. */
    var contentView: View? = null

    private var negativeButtonTextColor = 0
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveListener: OnClickListener? = null
    private var negativeListener: OnClickListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setTitle(title: CharSequence?): BdAlertDialog = apply { this.title = title }

    fun setMessage(message: CharSequence?): BdAlertDialog = apply { this.message = message }

    fun setPositiveButton(text: CharSequence?, listener: OnClickListener?): BdAlertDialog = apply {
        positiveText = text
        positiveListener = listener
    }

    fun setPositiveButton(textId: Int, listener: OnClickListener?): BdAlertDialog =
        setPositiveButton(activity.getString(textId), listener)

    fun setNegativeButton(text: CharSequence?, listener: OnClickListener?): BdAlertDialog = apply {
        negativeText = text
        negativeListener = listener
    }

    fun setNegativeButton(textId: Int, listener: OnClickListener?): BdAlertDialog =
        setNegativeButton(activity.getString(textId), listener)

    fun setPositiveButtonTextColor(color: Int): BdAlertDialog = apply { positiveButtonTextColor = color }

    fun setNagetiveButtonTextColor(color: Int): BdAlertDialog = apply { negativeButtonTextColor = color }

    /** The message's colour and the centring of title and message are the platform dialog's. */
    fun setMessageTextColor(color: Int): BdAlertDialog = this

    fun setTitleShowCenter(center: Boolean): BdAlertDialog = this

    fun setMessageShowCenter(center: Boolean): BdAlertDialog = this

    /** Night mode follows the activity's theme (the flag is kept). */
    fun setAutoNight(autoNight: Boolean): BdAlertDialog = apply { this.autoNight = autoNight }

    fun setCancelable(cancelable: Boolean): BdAlertDialog = apply {
        this.cancelable = cancelable
        dialog?.setCancelable(cancelable)
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): BdAlertDialog = apply {
        canceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): BdAlertDialog = apply {
        dismissListener = listener
        dialog?.setOnDismissListener(listener)
    }

    /** Clears what was set, so that the dialog can be filled anew. */
    fun reset(): BdAlertDialog = apply {
        dismiss()
        dialog = null
        title = null
        message = null
        positiveText = null
        negativeText = null
        positiveListener = null
        negativeListener = null
    }

    fun create(): BdAlertDialog = apply {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(contentView)
            .setCancelable(cancelable)
        positiveText?.let { builder.setPositiveButton(it) { _, _ -> positiveListener?.onClick(this) } }
        negativeText?.let { builder.setNegativeButton(it) { _, _ -> negativeListener?.onClick(this) } }
        dialog = builder.create().also {
            it.setCanceledOnTouchOutside(canceledOnTouchOutside)
            it.setOnDismissListener(dismissListener)
        }
    }

    fun show(): BdAlertDialog = apply {
        if (dialog == null) {
            create()
        }
        if (!activity.isFinishing) {
            dialog?.show()
            if (positiveButtonTextColor != 0) {
                dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(positiveButtonTextColor)
            }
            if (negativeButtonTextColor != 0) {
                dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(negativeButtonTextColor)
            }
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
