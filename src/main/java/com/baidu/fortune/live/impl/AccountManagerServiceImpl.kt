/*
 * Adapts the host's AccountContext, read afresh from LiveRuntime on every call, to the live
 * AccountManagerService interface. Each method tolerates a missing context: queries fall back to
 * an empty account, empty strings or false, and login or listener calls do nothing. Status
 * listeners are wrapped in lambdas kept in loginListener, so the same lambda can later be found
 * and unregistered from the context.
 */
package com.baidu.fortune.live.impl

import android.content.Context
import com.baidu.fortune.live.entity.UserInfo
import com.baidu.fortune.live.ioc.AccountContext
import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.searchbox.live.interfaces.data.UserAccount
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import java.util.concurrent.ConcurrentHashMap

class AccountManagerServiceImpl: AccountManagerService {

    /**
     * Maps each caller's listener to the lambda registered with AccountContext; removal needs this
     * exact lambda, since a newly built wrapper would not be equal to the registered one.
     */
    private val loginListener =
        ConcurrentHashMap<AccountManagerService.AccountStatusChangedListener, (Boolean) -> Unit>()

    override fun addLoginStatusChangedListener(listener: AccountManagerService.AccountStatusChangedListener) {
        val func: (Boolean) -> Unit = {
            listener.onAccountStatusChanged(it)
        }
        // Adding the same listener again replaces its stored wrapper; the earlier wrapper is
        // unregistered from the account context.
        val previous: ((Boolean) -> Unit)? = loginListener.put(listener, func)
        // The context is fetched at call time; if it is null, the wrapper is stored in the map but
        // never registered with any context.
        var accountContext: AccountContext? = LiveRuntime.accountContext
        previous?.let { accountContext?.removeLoginStatusChangedListener(it) }
        accountContext?.addLoginStatusChangedListener(func)
    }

    override fun getAccount(): UserAccount {
        val accountContext: AccountContext? = LiveRuntime.accountContext
        val userInfo: UserInfo? = accountContext?.userInfo

        // A missing context or user yields a blank UserAccount rather than null, so callers always
        // receive an object.
        if (userInfo != null) {
            val userAccount = UserAccount()
            userAccount.run {
                bduss = userInfo.bduss
                displayname = userInfo.displayname
                email = userInfo.email
                extFields = userInfo.extFields
                nickName = userInfo.nickName
                phone = userInfo.phone
                protrait = userInfo.protrait
                ptoken = userInfo.ptoken
                uid = userInfo.uid
                uk = userInfo.uk
            }
            return userAccount
        } else {
            return UserAccount()
        }


    }

    override fun getSocialDecrypt(plaintext: String, tag: String): String {
        val accountContext = LiveRuntime.accountContext
        return accountContext?.decrypt(plaintext, tag) ?: ""
    }

    override fun getSocialEncryption(plaintext: String, tag: String): String {
        val accountContext = LiveRuntime.accountContext
        return accountContext?.encrypt(plaintext, tag) ?: ""
    }

    override fun getUid(): String {
        val accountContext = LiveRuntime.accountContext
        return accountContext?.UID ?: ""
    }

    /**
     * The type argument is not consulted; the result depends only on the context's isLogin flag,
     * or false when no context exists.
     */
    override fun isLogin(type: Int): Boolean {
        val accountContext = LiveRuntime.accountContext
        return accountContext?.isLogin ?: false
    }

    override fun login(context: Context, listener: AccountManagerService.LoginResultListener?) {
        val accountContext = LiveRuntime.accountContext
        accountContext?.login(context) {
            listener?.onResult(it)
        }
    }

    override fun removeLoginStatusChangedListener(listener: AccountManagerService.AccountStatusChangedListener) {
        // Looking up first makes an unknown listener a no-op; only a known wrapper is dropped from
        // the map and unregistered from the context.
        val func: ((Boolean) -> Unit)? = loginListener[listener]
        func?.run {
            loginListener.remove(listener)
            var accountContext: AccountContext? = LiveRuntime.accountContext
            accountContext?.removeLoginStatusChangedListener(this)
        }
    }
}
