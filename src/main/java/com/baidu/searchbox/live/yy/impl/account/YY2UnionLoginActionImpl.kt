/*
 * Connects YY login requests to the host's AccountManagerService and ThirdPartAccountService. Both
 * are looked up through ServiceManager at construction and looked up again inside each method
 * while still null. Construction records the current host login state and registers a listener
 * that asks the YY side, via InternalApiBridge, to log out on most login-state changes. The
 * remaining methods relay token, uid, login-state and login-dialog requests to the host services,
 * wrapping their callbacks in the YY callback types.
 */
package com.baidu.searchbox.live.yy.impl.account

import android.content.Context
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.interfaces.service.ThirdPartAccountService
import com.yy.mobile.internal.InternalApiBridge
import com.yy.mobile.internal.union2yy.Union2YYLoginAction
import com.yy.mobile.internal.yy2union.LoginResultListener
import com.yy.mobile.internal.yy2union.OpenThirdPartyInfoCallback
import com.yy.mobile.internal.yy2union.YY2UnionLoginAction

class YY2UnionLoginActionImpl : YY2UnionLoginAction {

    private var accountService: AccountManagerService? = null
    private var thirdAccountService: ThirdPartAccountService? = null
    /**
     * Host login state as last seen; the listener reads it to judge each change and then
     * overwrites it.
     */
    private var oldStatus = false

    init {
        accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        thirdAccountService = ServiceManager.getService(ThirdPartAccountService.SERVICE_REFERENCE)
        // Read after the lookup above, so it reflects the host state when this object is built, or
        // false if the service is missing.
        oldStatus = isHostLogined()
        val loginStatusListener: AccountManagerService.AccountStatusChangedListener = object : AccountManagerService.AccountStatusChangedListener {
            override fun onAccountStatusChanged(newStatus: Boolean) {
                // Only a change from logged out to logged in skips the logout: old false with new
                // true passes through, while true to false, true to true and false to false all
                // call logout.
                if (oldStatus || !newStatus) {
                    val api: Union2YYLoginAction? = InternalApiBridge.getApi(Union2YYLoginAction::class.java)
                    api?.logout()
                }
                oldStatus = newStatus
            }
        }
        // Retries the lookup so the listener can still be registered if the first attempt returned
        // null.
        if (accountService == null) {
            accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        }
        accountService?.apply {
            this.addLoginStatusChangedListener(loginStatusListener)
        }
    }


    override fun getOpenAccessToken(context: Context, callback: OpenThirdPartyInfoCallback, forceRefresh: Boolean) {
        val accessTokenCallback: ThirdPartAccountService.OpenAccessTokenCallback = object : ThirdPartAccountService.OpenAccessTokenCallback {
            override fun onFailed(errMsg: String) {
                callback?.onFailed(Exception(errMsg))
            }

            override fun onResult(accessToken: String) {
                callback?.onResult(accessToken)
            }
        }
        if (thirdAccountService == null) {
            thirdAccountService = ServiceManager.getService(ThirdPartAccountService.SERVICE_REFERENCE)
        }
        // If the service still cannot be obtained, neither callback method is ever called.
        thirdAccountService?.apply {
            this.getOpenAccessToken(accessTokenCallback, forceRefresh)
        }
    }

    override fun getOpenId(): String {
        if (accountService == null) {
            accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        }
        accountService?.apply {
            this.uid?.let {
                return it
            }
        }
        // Returns an empty string when the service is missing or has no uid.
        return ""
    }

    override fun isHostLogined(): Boolean {
        if (accountService == null) {
            accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        }
        accountService?.apply {
            return this.isLogin(2)
        }
        return false
    }

    override fun showLoginDialog(context: Context, listener: LoginResultListener?) {
        if (accountService == null) {
            accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        }
        if (thirdAccountService == null) {
            thirdAccountService = ServiceManager.getService(ThirdPartAccountService.SERVICE_REFERENCE)
        }
        // When isLogin(0) is true but isLogin(2) is false, the phone-binding flow runs instead of
        // the login dialog; any other combination, including a missing account service, shows the
        // dialog.
        if (accountService?.isLogin(0) == true && accountService?.isLogin(2) == false) {
            thirdAccountService?.apply {
                this.bindPhone(context, object : ThirdPartAccountService.BindPhoneCallback {
                    // Only the result state is forwarded in this path; onBtnClick is never
                    // reached.
                    override fun onResult(state: Int) {
                        listener?.onResult(state)
                    }
                })
            }
        } else {
            val loginCallback = object : ThirdPartAccountService.LoginResultCallback {
                override fun onBtnClick(clickFrom: Int) {
                    listener?.onBtnClick(clickFrom)
                }

                override fun onResult(state: Int) {
                    listener?.onResult(state)
                }
            }
            thirdAccountService?.apply {
                this.showLoginDialog(context, loginCallback)
            }
        }
    }
}
