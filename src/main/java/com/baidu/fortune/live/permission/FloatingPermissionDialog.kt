/*
 * Shows a dialog with a transparent background that asks the user to grant the floating
 * permission, inflated from live_permission_notice_dialog. The init block binds the views, then
 * wires the close icon to cancel() and the confirm button to dismiss() followed by
 * confirmCallback. Only the cancel path fires cancelCallback, through the cancel listener, so
 * confirming never reports a cancel.
 */
package com.baidu.fortune.live.permission

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.lib_live.R

internal class FloatingPermissionDialog(context: Context) : Dialog(context) {
    /**
     * The view references are nullable because a lookup may find no view; each setter then does
     * nothing.
     */
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var contentImageView: ImageView? = null
    private var confirmBtn: TextView? = null
    private var closeBtn: ImageView? = null
    var cancelCallback: (() -> Unit)? = null
    var confirmCallback: (() -> Unit)? = null

    fun setContent(content: CharSequence?) {
        contentView?.also { it.text = content }
    }

    /**
     * This writes the title into the layout's own text view rather than the window title.
     */
    override fun setTitle(title: CharSequence?) {
        titleView?.also { it.text = title }
    }

    fun setIcon(res: Int) {
        contentImageView?.setImageResource(res)
    }

    fun setConfirmText(text: CharSequence?) {
        confirmBtn?.text = text
    }

    override fun show() {
        super.show()
        // Clearing the default window background leaves only the inflated layout visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    init {
        // The layout is inflated with a null parent, so its root gets MATCH_PARENT params again in
        // setContentView below.
        val view =
            LayoutInflater.from(context).inflate(R.layout.live_permission_notice_dialog, null)
        view?.also {
            titleView = it.findViewById(R.id.title_text)
            contentView = it.findViewById(R.id.content_text)
            contentImageView = it.findViewById(R.id.content_image)
            confirmBtn = it.findViewById(R.id.confirm_button)
            closeBtn = it.findViewById(R.id.close_icon)
        }
        // This fires for cancel() from the close icon and for back presses, but not for dismiss().
        setOnCancelListener { cancelCallback?.invoke() }
        closeBtn?.setOnClickListener { cancel() }
        confirmBtn?.setOnClickListener {
            dismiss()
            confirmCallback?.invoke()
        }
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
