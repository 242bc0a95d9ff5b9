/*
 * Shows a two-button delete confirmation built from DeleteDialogParams. A null params object shows
 * nothing, and a null callback makes its button invoke nothing.
 */
package com.baidu.fortunecat.share

import android.content.Context
import android.view.View
import com.baidu.fortunecat.utils.dialog.AppDialog

/**
 * 删除确认弹窗
 */
fun Context.showDeleteDialog(deleteParams: DeleteDialogParams?) {
    deleteParams?.let {
        AppDialog.AppDialogParams().let { param ->
            param.mBtnCount = 2
            // The dialog's cancel slot carries the confirm label and, below, the confirmClick
            // callback, while the do-now slot carries the cancel label and cancelClick.
            param.mCancelText = "确认"
            param.mDoNowText = "取消"
            param.mTitle = deleteParams.title
            param.mContent = deleteParams.content
            param.setMCancelListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    deleteParams.confirmClick?.invoke(deleteParams.id)
                }
            })
            param.setMDoNowListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    deleteParams.cancelClick?.invoke()
                }
            })
            AppDialog.Builder(this).create(param).apply {
                // Taps outside the dialog do not dismiss it.
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }
}
