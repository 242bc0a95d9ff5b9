/*
 * Builds and shows an AlertDialog from the last LiveMoneyChangeData given. Its positive button
 * dispatches a money-change request through liveStore. updateUi refreshes the texts of a dialog
 * already showing, and close dismisses it so the next showDialog builds a fresh one.
 */
package com.baidu.searchbox.live.yy

import android.app.AlertDialog
import android.content.Context
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.pojo.LiveMoneyChangeData
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

/**
 * Asks the viewer to change the room's T-beans to YY money: the sure button sends the change request
 * through the store (LiveYYChangeMiddleware), whose result closes the dialog.
 */
class LiveYYMoneyChangeDialog(private val context: Context) {

    var liveStore: Store<LiveState>? = null

    private var dialog: AlertDialog? = null

    private var data: LiveMoneyChangeData? = null

    fun showDialog() {
        // Does nothing while a dialog is showing, so repeated calls never stack dialogs.
        if (dialog?.isShowing == true) return
        // Before any updateUi, data is null and the title and message are empty. The sure label
        // falls back to the default text when sureContent is null or empty.
        dialog = AlertDialog.Builder(context)
            .setTitle(data?.title)
            .setMessage(data?.toastContent)
            .setPositiveButton(data?.sureContent?.takeIf { it.isNotEmpty() } ?: "确定") { _, _ ->
                liveStore?.dispatch(LiveAction.RequestAction(LiveYYMoneyChangeParams.MoneyChangeParams(SOURCE)))
            }
            .setNegativeButton("取消", null)
            .show()
    }

    fun updateUi(data: LiveMoneyChangeData) {
        this.data = data
        // Updates only a dialog that already exists. The data is still kept for the next
        // showDialog.
        dialog?.apply {
            setTitle(data.title)
            setMessage(data.toastContent)
        }
    }

    fun close() {
        dialog?.dismiss()
        // Dropping the reference makes the next showDialog build a new dialog from the current
        // data.
        dialog = null
    }

    companion object {
        private const val SOURCE = "dialog"
    }
}
