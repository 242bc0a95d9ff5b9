/*
 * Wraps AndPermission runtime and overlay permission requests in lambda callbacks, and adds
 * helpers for opening this app's settings screen, showing a rationale dialog, and reading or
 * writing a privacy-policy flag in KvStorge. The PermissionCallback and single-permission
 * overloads of andRequestPermissions all forward to the array-and-lambdas overload. That overload
 * does nothing if the activity's fragment manager has saved its state or been destroyed; otherwise
 * it starts the request. When a request is denied, it checks for permanently denied permissions
 * before calling onDenied. The two privacy-policy functions share one KvStorge key.
 */
package com.baidu.fortunecat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * 权限相关的工具类
 */


/**
 * 跳转应用设置页面
 */
fun launchSettings(context: Context) {
    var intent: Intent
    // Any exception while building the app-details intent falls back to the general Settings
    // screen.
    try {
        intent = Intent()
        // NEW_TASK lets a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The package URI selects this app's own detail page.
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
    } catch (e: Exception) {
        intent = Intent(Settings.ACTION_SETTINGS)
    }
    context.startActivity(intent)
}

/**
 * 判断某个特定权限是否已经获得
 */
@JvmName("isPermissionGrantedExt")
fun Context.isPermissionGranted(permission: String): Boolean = isPermissionGranted(this, permission)

fun isPermissionGranted(context: Context, permission: String): Boolean {
    return AndPermission.hasPermissions(context, permission)
}

/**
 * 是否有权限被永久禁止
 */
fun hasAlwaysDeniedPermission(context: Context, permissions: List<String>): Boolean {
    return AndPermission.hasAlwaysDeniedPermission(context, permissions)
}

/**
 * 显示权限说明弹窗，可跳转应用设置页面
 */
fun showPermissionRationale(
    context: Context,
    @StringRes title: Int,
    @StringRes content: Int,
) {
    val dialogParams = AppDialog.AppDialogParams()
    dialogParams.mTitle = context.getString(title)
    dialogParams.mContent = context.getString(content)
    // The cancel-slot button carries the request_permission_ok text and is the one that opens app
    // settings.
    dialogParams.mBtnCount = 2
    dialogParams.mCancelText = context.getString(R.string.request_permission_ok)
    dialogParams.mCancelListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            launchSettings(context)
        }
    }
    // No listener is set for the do-now button here.
    dialogParams.mDoNowText = context.getString(R.string.request_permission_cancel)
    var ad: AppDialog =
        AppDialog.Builder(context).create(dialogParams)
    ad.show()
}

/**
 * 请求权限的封装,仅支持Activity,不支持Fragment
 * @param activity 用于请求权限的activity
 * @param permissions 要获取的权限名列表
 * @param onAllGranted 所有权限都获取成功的时候回调
 * @param onDenied 部分或者全部权限没有获取成功的时候回调
 * @param shouldShowRationale 权限被永久拒绝时回调
 */
@SuppressLint("WrongConstant")
fun andRequestPermissions(
    activity: FragmentActivity,
    permissions: Array<String>,
    onAllGranted: () -> Unit,
    onDenied: ((List<String>) -> Unit)? = null,
    shouldShowRationale: (() -> Unit)? = null,
) {
    // Nothing is requested and no callback fires in this case, so the caller gets no result at
    // all.
    if (activity.supportFragmentManager.isStateSaved || activity.supportFragmentManager.isDestroyed) return
    // The spread operator passes the array as the vararg list of permissions.
    AndPermission.with(activity).runtime().permission(*permissions).onGranted(Action {
        onAllGranted()
    }).onDenied(Action { deniedPermissions ->
        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            shouldShowRationale?.invoke()
        }
        onDenied?.invoke(deniedPermissions)
    }).start()
}

/**
 * 单个权限的版本
 * @param shouldShowRationale 权限被永久拒绝时回调
 */
fun andRequestPermissions(
    activity: FragmentActivity,
    permission: String,
    onAllGranted: () -> Unit,
    onDenied: ((List<String>) -> Unit)? = null,
    shouldShowRationale: (() -> Unit)? = null,
) {
    // Wraps the single permission in a one-element array so all the request logic stays in one
    // place.
    andRequestPermissions(activity, arrayOf(permission), onAllGranted, onDenied, shouldShowRationale)
}


/**
 * 多个权限的版本  动态持有回调,需要留意生命周期带来的潜在bug
 */
fun andRequestPermissions(
    activity: FragmentActivity,
    permission: Array<String>,
    callback: PermissionCallback,
) {
    // The lambdas capture callback, so it stays referenced until AndPermission delivers a result.
    andRequestPermissions(activity, permission, {
        callback.onAllGranted()
    }, {
        callback.onDenied(it)
    }, {
        callback.shouldShowRationale()
    })
}

/**
 * 单个权限的版本  动态持有回调,需要留意生命周期带来的潜在bug
 */
fun andRequestPermissions(
    activity: FragmentActivity,
    permission: String, callback: PermissionCallback,
) {
    // Goes straight to the array-and-lambdas overload rather than through the array-and-callback
    // one.
    andRequestPermissions(activity, arrayOf(permission), {
        callback.onAllGranted()
    }, {
        callback.onDenied(it)
    }, {
        callback.shouldShowRationale()
    })
}

/**
 * 请求overlay权限
 * @param onRationale 申请说明回调
 * @param onGranted 已获权限用户回调
 * @param onDenied 被拒绝权限用户回调
 */
fun requestOverlayPermission(
    activity: FragmentActivity?,
    onRationale: ((RequestExecutor) -> Unit)?,
    onGranted: (() -> Unit)?,
    onDenied: (() -> Unit)?,
) {
    // The rationale is always installed. When onRationale is null, the request goes ahead
    // without one.
    AndPermission.with(activity).overlay().rationale(object : Rationale<Void?> {
        override fun showRationale(context: Context?, data: Void?, executor: RequestExecutor) {
            // When onRationale is given, it takes over the executor and must call execute or
            // cancel itself. The elvis only runs execute when onRationale is null.
            onRationale?.invoke(executor) ?: executor.execute()
        }
    }).onGranted(object : Action<Void?> {
        override fun onAction(data: Void?) {
            // A null onGranted or onDenied means that outcome is silently ignored.
            onGranted?.invoke()
        }
    }).onDenied(object : Action<Void?> {
        override fun onAction(data: Void?) {
            onDenied?.invoke()
        }
    }).start()
}

/**
 * 获取隐私政策状态 （默认未同意）
 *
 * @return true:同意   false 不同意
 */
fun isPrivacyPolicyAccept(): Boolean {
    // With no storage instance, the result is false, the same as the stored default of not
    // accepted.
    val kvStore = KvStorge.getInstance() ?: return false
    return kvStore.getBoolean(KvStorge.KEY_PRIVACY_POLICY_AGREED, false)
}

/**
 * 保存隐私政策状态
 *
 * @param isAccepted 是否已同意 true:是  false:否
 */
fun setPrivacyPolicyStatus(isAccepted: Boolean) {
    // With no storage instance, the status is not saved and no error is raised.
    KvStorge.getInstance()?.setBoolean(KvStorge.KEY_PRIVACY_POLICY_AGREED, isAccepted)
}
