/*
 * Implements the host side of the login interface: it opens a login dialog on an activity, keeps
 * the caller's callbacks, and later reports the user-info result back. openLoginActivity stores
 * the success callback and the fail-or-cancel callback in fields. requestUserInfo hands the
 * fail-or-cancel one to LoginLoadingActivity's companion field, then either starts that activity
 * or calls doRequestUserInfo directly. requestUserInfoCall fires the stored success callback once
 * and clears it. mDialog tracks the dialog currently shown, so a second call while it is visible
 * does not stack another.
 */
package com.baidu.fortunecat.ui.passport

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserLogout
import com.baidu.fortunecat.passport.runtime.IHostContext
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.sapi2.result.OneKeyLoginResult

@Singleton
@Service
class HostContextImpl : IHostContext {
    private var mDialog: Dialog? = null
    private var requestUserInfoCallback: ((Boolean) -> Unit)? = null
    private var loginFailOrCancelCallback: (() -> Unit)? = null

    /**
     * 跳转到 scheme 对应的页面
     */
    override fun jumpToPageByScheme(scheme: String) {
        // A malformed scheme makes Intent.parseUri throw URISyntaxException, which is not caught
        // here and reaches the caller.
        val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
        parseSchemeIntentData(FortuneCatApplication.context, intent)
    }

    override fun logoutReport() {
        FCHttpRequestUtility.reqUserLogout()
    }

    /**
     * 打开登录页
     */
    override fun openLoginActivity(callback: (Boolean) -> Unit,
                                   loginFailOrCancelCallback: (() -> Unit)?,
                                   loginTitle: String,
                                   showLoadingAfterLogin: Boolean,
                                   optionalContext: Context?,
                                   canOneKeyLogin: Boolean,
                                   oneKeyLoginResult: OneKeyLoginResult?) {

        // The callbacks are replaced on every call, even when no dialog ends up shown below, so a
        // later requestUserInfoCall answers the latest caller.
        this.requestUserInfoCallback = callback
        this.loginFailOrCancelCallback = loginFailOrCancelCallback

        // A given context wins. Otherwise the current activity is used if it is not finishing. If
        // current is null or finishing, the comparison is not true and the previous activity is
        // used.
        val context = optionalContext ?: if (ActivityStack.current?.isFinishing == false) {
            ActivityStack.current
        } else {
            ActivityStack.prev
        }
        // A non-Activity context, or a null fallback, shows nothing.
        if (context is Activity) {
            val dialog = SmsLoginDialog(context, canOneKeyLogin, oneKeyLoginResult)

            dialog.loginFailOrCancelCallback = loginFailOrCancelCallback
            dialog.showLoadingAfterLogin = showLoadingAfterLogin

            if (!context.isFinishing && mDialog?.isShowing != true) {
                // The identity check stops an older dialog's dismissal from clearing the reference
                // to a newer one.
                dialog.setOnDismissListener { if (mDialog === dialog) mDialog = null }
                dialog.show()
                dialog.setTitle(loginTitle)
                mDialog = dialog
            }
        }
    }

    /**
     * 拉取用户信息
     */
    override fun requestUserInfo(showLoading: Boolean) {
        // With no current activity, neither the loading page nor the request runs.
        ActivityStack.current?.let {
            LoginLoadingActivity.loginFailOrCancelCallback = loginFailOrCancelCallback
            if (showLoading) {
                it.internalStartActivity(LoginLoadingActivity::class.java)
            } else {
                doRequestUserInfo(it)
            }
        }
    }

    /**
     * 拉取用户信息回调
     */
    override fun requestUserInfoCall(success: Boolean) {
        // One-shot: clearing after invoking means a repeated result report does nothing.
        requestUserInfoCallback?.invoke(success)
        requestUserInfoCallback = null
    }
}
