/*
 * Builds and shows the floating-permission guide dialog. Confirming passes the result listener to
 * FloatPermissionUtil.requestPermission, which later reports OK, FAIL or UNKNOWN. Cancelling or
 * closing the dialog reports PERMISSION_FAIL to the separate cancel listener. Either listener may
 * be null, in which case that outcome is dropped silently.
 */
package com.baidu.fortune.live.permission

import android.app.Activity
import com.baidu.lib_live.R

fun showGuideDialog(
    activity: Activity,
    result: FloatPermissionUtil.OnPermissionResult?,
    cancel: FloatPermissionUtil.OnPermissionResult?,
    title: String,
    content: String
) {
    FloatingPermissionDialog(activity).also { dialog ->
        dialog.cancelCallback = {
            cancel?.onResult(FloatPermissionUtil.PERMISSION_FAIL)
        }
        dialog.confirmCallback = {
            FloatPermissionUtil.requestPermission(activity, result)
        }

        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setIcon(R.drawable.floating_permission_dialog_icon)
        dialog.setConfirmText(activity.getString(R.string.player_floating_video_confirm))
    }.show()
}

fun showLiveGuideDialog(
    activity: Activity,
    result: FloatPermissionUtil.OnPermissionResult?,
    cancel: FloatPermissionUtil.OnPermissionResult?
) {
    // Both branches open the same dialog and differ only in text. The generic strings are used
    // when the permission is missing, and the live-specific ones when it is already granted. In
    // the granted case, confirming still goes through requestPermission and the settings screen.
    if (!FloatPermissionUtil.checkPermission(activity)) {
        val title = activity.getString(R.string.player_floating_permission_title)
        val content = activity.getString(R.string.player_floating_permission_message)
        showGuideDialog(activity, result, cancel, title, content)
    } else {
        val title = activity.getString(R.string.player_floating_permission_title_live)
        val content = activity.getString(R.string.player_floating_permission_message_live)
        showGuideDialog(activity, result, cancel, title, content)
    }
}
