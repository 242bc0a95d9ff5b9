/*
 * Requests and checks the permission to draw overlays. requestPermission first checks that the
 * system can open the overlay settings screen, and reports PERMISSION_UNKNOWN if it cannot.
 * Otherwise it adds a PermissionFragment with no view, which opens that screen once attached. When
 * the user returns, the fragment waits 500 ms, rechecks the permission, reports OK or FAIL, and
 * removes itself. The listener is kept in one static companion field, so only one listener is held
 * at a time, and it is cleared after a result is delivered.
 */
package com.baidu.fortune.live.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

object FloatPermissionUtil {
    const val PERMISSION_OK = 0
    const val PERMISSION_FAIL = 1
    const val PERMISSION_UNKNOWN = 2

    /**
     * This code marks the settings-screen request, so onActivityResult ignores results started by
     * anything else.
     */
    private const val requestCode = 199

    @SuppressLint("InlinedApi")
    private const val action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION

    /**
     * This source-only IntDef lets lint restrict onResult arguments to the three constants above;
     * it has no runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(PERMISSION_OK, PERMISSION_FAIL, PERMISSION_UNKNOWN)
    internal annotation class PermissionResult

    interface OnPermissionResult {
        fun onResult(@PermissionResult result: Int)
    }

    internal class PermissionFragment : Fragment() {
        companion object {
            private var onPermissionResult: OnPermissionResult? = null
            fun requestPermission(activity: Activity, onPermissionResult: OnPermissionResult?) {
                // A null listener leaves any earlier stored listener in place instead of clearing
                // it.
                onPermissionResult?.also {
                    Companion.onPermissionResult = it
                }
                // The fragment is tagged with the activity's localClassName.
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                activity.fragmentManager.beginTransaction()
                    .add(PermissionFragment(), activity.localClassName)
                    .commitAllowingStateLoss()
            }
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // Below API 23 overlay permission is not granted at runtime, so success is reported at
            // once without opening any screen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                onPermissionResult?.onResult(PERMISSION_OK)
            } else {
                activity?.also { act ->
                    if (canRequestPermission(act)) {
                        startActivityForResult(
                            Intent(action, Uri.parse("package:" + act.packageName)),
                            FloatPermissionUtil.requestCode
                        )
                    }
                }
            }
        }

        /**
         * resultCode is ignored; the outcome is read from the permission state itself.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == FloatPermissionUtil.requestCode) {
                // 延时0.5秒后再检查权限结果
                Handler(Looper.getMainLooper()).postDelayed({
                    // The posted block runs on the main thread. If the fragment has detached by
                    // then, activity is null and checkPermission returns false, so FAIL is
                    // reported.
                    onPermissionResult?.onResult(
                        if (checkPermission(activity)) PERMISSION_OK else PERMISSION_FAIL
                    )
                    fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                    // Clearing the shared field means a stored listener gets at most one result
                    // from this path.
                    onPermissionResult = null
                }, 500)
            }
        }
    }

    private fun canRequestPermission(activity: Activity): Boolean {
        // 判断系统中是否有能处理悬浮窗权限设置页的Activity
        return Intent(action, Uri.parse("package:" + activity.packageName)).resolveActivity(
            activity.packageManager
        ) != null
    }


    /**
     * A null context gives false. The return inside let exits checkPermission directly with
     * OverlayPermissionCheck's answer.
     */
    fun checkPermission(context: Context?): Boolean = context?.let {
        return OverlayPermissionCheck.hasPermission(context)
    } ?: false

    /**
     * PERMISSION_UNKNOWN means no settings activity was found, so the caller learns neither grant
     * nor denial.
     */
    fun requestPermission(activity: Activity, onPermissionResult: OnPermissionResult?) {
        if (canRequestPermission(activity)) {
            PermissionFragment.requestPermission(activity, onPermissionResult)
        } else {
            onPermissionResult?.onResult(PERMISSION_UNKNOWN)
        }
    }
}
