/*
 * Prepares a two-button AppDialog for a live interruption and forwards show and dismiss to it. The
 * params are filled in the constructor, and the listener setters write into the same params, so
 * they must be called before build creates the dialog. Calling show or dismiss before build fails,
 * because the lateinit dialog is still unset.
 */
package com.baidu.fortunecat.ui.live.widget.dialog

import android.content.Context
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.dialog.AppDialog

class LiveInterruptDialogHelper(private var context:Context) {

    private lateinit var dialog:AppDialog
    private lateinit var params:AppDialog.AppDialogParams
    init {
        initView()
    }

    private fun initView() {
        params= AppDialog.AppDialogParams()
        params.mBtnCount = 2
        params.mTitle = context.getString(R.string.live_interrupt_hint)
        params.mContent = context.getString(R.string.live_cancel_for_next)
        params.mContentTextColor = context.getColor(R.color.color_A3A3A3)
        // The do-now slot carries the cancel label and the cancel slot carries the recovery label;
        // the listener setters below follow the same pairing.
        params.mDoNowText=context.getString(R.string.cancel)
        params.mCancelText=context.getString(R.string.live_recovery)
    }

    fun setNegativeListener(l:(view:View?)->Unit) {
        params.mDoNowListener = View.OnClickListener {
            l.invoke(it)
        }
    }

    fun setPositiveListener(l:(view:View?)->Unit) {
        params.mCancelListener = View.OnClickListener {
            l.invoke(it)
        }
    }

    /**
     * Each call creates a new dialog and replaces the stored one, so show and dismiss act only on
     * the latest.
     */
    fun build():AppDialog {
        val builder = AppDialog.Builder(context)
        dialog = builder.create(params)
        return dialog
    }

    fun dismiss(){
        dialog.dismiss()
    }

    fun show(){
        dialog.show()
    }
}
