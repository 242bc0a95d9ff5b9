/*
 * Lists the camera, photo and microphone permissions, dims the ones not in the requested list, and
 * requests the rest when the start button is tapped. checkPermission resolves the hosting activity
 * and asks for everything in needToApplyPermissions. When all are granted, it invokes
 * onAllPermissionGrantedCallback and then dismisses. On a denial it builds a readable list of the
 * denied groups and may open the settings screen. It shows a toast either way and dismisses. The
 * callback must be assigned before the tap for it to run.
 */
package com.baidu.fortunecat.ui.live.widget.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.hasAlwaysDeniedPermission
import com.baidu.fortunecat.utils.launchSettings
import com.baidu.fortunecat.videoplayer.getActivity

/**
 * Alpha for rows whose permission is absent from the request list.
 */
internal const val PERMISSION_GRANTED_ITEM_ALPHA = 0.35f

class LiveCheckPermissionDialog(
    context: Context, private val needToApplyPermissions: ArrayList<String>
) : Dialog(context, R.style.identify_result_dialog) {

    /**
     * Invoked only when every requested permission is granted; an unset callback is skipped.
     */
    var onAllPermissionGrantedCallback: (() -> Unit)? = null

    private fun checkPermission() {
        // If the context does not resolve to a FragmentActivity, nothing is requested and the
        // dialog stays open.
        val originActivity = context.getActivity()
        (originActivity as? FragmentActivity)?.let { activity ->
            andRequestPermissions(activity, needToApplyPermissions.toTypedArray(), onAllGranted = {
                onAllPermissionGrantedCallback?.invoke()
                dismiss()
            }, onDenied = { deniedPermission ->
                val permissionText =
                    deniedPermission.map { convertPermissionTips(it) }.distinct()
                        .joinToString("、")
                if (hasAlwaysDeniedPermission(activity, deniedPermission)) {
                    // When the helper reports a permission as always denied, the app settings
                    // screen is opened and the user is told which groups to enable.
                    launchSettings(context)
                    Toast.makeText(context, context.getString(R.string.live_permission_check, permissionText), Toast.LENGTH_SHORT).show()
                } else {
                    UniversalToast.makeText(context, context.getString(R.string.live_permission_check, permissionText)).showToast()
                }
                dismiss()
            })
        }
    }

    /**
     * Both storage permissions map to the photo label, so the distinct() above keeps one entry
     * when READ and WRITE are both denied; any other permission maps to an empty string.
     */
    private fun convertPermissionTips(permissionName: String): String {
        return when (permissionName) {
            Manifest.permission.CAMERA -> context.getString(R.string.live_permission_camera)
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.live_permission_photo)
            Manifest.permission.RECORD_AUDIO -> context.getString(R.string.live_permission_record)
            else -> ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_permission)
        // A row is dimmed only when none of its permissions are requested; the photo row stays
        // fully opaque if either storage permission is in the list.
        if (!needToApplyPermissions.contains(Manifest.permission.CAMERA)) {
            findViewById<LinearLayout>(R.id.camera_permission)?.alpha =
                PERMISSION_GRANTED_ITEM_ALPHA
        }
        if (!needToApplyPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !needToApplyPermissions.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            findViewById<LinearLayout>(R.id.photo_permission)?.alpha =
                PERMISSION_GRANTED_ITEM_ALPHA
        }
        if (!needToApplyPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
            findViewById<LinearLayout>(R.id.microphone_permission)?.alpha =
                PERMISSION_GRANTED_ITEM_ALPHA
        }
        // Permissions are requested only on this tap, not when the dialog opens.
        findViewById<TextView>(R.id.one_key_start)?.setOnClickListener { checkPermission() }
    }
}
