package com.baidu.lemon.live.ability

import com.baidu.lemon.live.LiveProvider
import com.baidu.lemon.live.model.LiveAccountEntity

/**
 * The live IM SDK's account: the host's login state and account, read at each call; the host
 * tells it when the login changes.
 */
class AccountImpl(private val liveProvider: LiveProvider) {

    /** The login state the host reported last (the host's own state until it reports). */
    private var loginStatus: Boolean? = null

    fun isLogin(): Boolean = loginStatus ?: liveProvider.isUserLogin()

    fun getAccount(): LiveAccountEntity? = if (isLogin()) liveProvider.getUserAccountInfo() else null

    fun onLoginStatusChanged(oldLoginStatus: Boolean, newLoginStatus: Boolean) {
        if (oldLoginStatus != newLoginStatus) {
            loginStatus = newLoginStatus
        }
    }
}
