/*
 * Starts the account login flow when a go-login action arrives and turns account changes into
 * store actions. In HFull screen it first forces portrait and remembers the request in
 * isNeedLogin. The login then runs when a later Orientation action reports VFull. Login codes come
 * back to the store as LoginAction.Result. Between Attach and Detach it listens for account status
 * changes. A change that arrives while stopped is held until onResume.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.interfaces.service.LoginResult
import com.baidu.searchbox.live.utils.AccountManager
import java.io.IOException
import org.json.JSONException

class LoginPlugin : AbsPlugin(), Subscription<LiveState> {
    var store: Store<LiveState>? = null
    /**
     * Set only when go-login arrives in HFull; cleared once login has been handled in VFull or
     * when a later go-login arrives outside HFull.
     */
    private var isNeedLogin = false
    /**
     * True from onStop until the next onResume.
     */
    private var isInBackground = false
    /**
     * Holds at most one pending notification, so several account changes while stopped produce one
     * notifyAccountChange on resume.
     */
    private var accountChangedInBackground = false
    /**
     * If the service lookup yields null, adding and removing the listener do nothing and no
     * account changes are reported.
     */
    private val accountImpl: AccountManagerService? =
        ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // Also removed here in case no Detach action arrived before destruction.
        removeLoginStatusChangedListener()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.LoginAction.GoLogin) {
            if (state.screen is Screen.HFull) {
                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                isNeedLogin = true
            } else {
                // When already logged in, no login runs and no Result action is dispatched.
                if (!AccountManager.isLogin()) {
                    AccountManager.login(
                        context,
                        object : AccountManagerService.LoginResultListener {
                            override fun onResult(@LoginResult state: Int) {
                                store?.dispatch(LiveAction.LoginAction.Result(state))
                            }
                        })
                }
                isNeedLogin = false
            }
        } else if (action is LiveAction.Orientation) {
            // Orientation actions that do not end in VFull leave isNeedLogin set, so the login
            // waits for the next one.
            if (state.screen is Screen.VFull) {
                if (isNeedLogin) {
                    if (!AccountManager.isLogin()) {
                        AccountManager.login(
                            context,
                            object : AccountManagerService.LoginResultListener {
                                override fun onResult(@LoginResult state: Int) {
                                    store?.dispatch(LiveAction.LoginAction.Result(state))
                                }
                            })
                    }
                    isNeedLogin = false
                }
            }
        } else if (action is LiveAction.CoreAction.Attach) {
            addLoginStatusChangedListener()
        } else if (action is LiveAction.CoreAction.Detach) {
            removeLoginStatusChangedListener()
        }
    }

    override fun onResume() {
        super.onResume()
        isInBackground = false
        if (accountChangedInBackground) {
            // Cleared before notifying, so a later resume does not report the same change again.
            accountChangedInBackground = false
            notifyAccountChange()
        }
    }

    override fun onStop() {
        super.onStop()
        isInBackground = true
    }

    private val accountStatusChangedListener = object :
        AccountManagerService.AccountStatusChangedListener {
        override fun onAccountStatusChanged(newStatus: Boolean) {
            // Only a change to true is reported; a false status is ignored.
            if (newStatus) {
                if (isInBackground) {
                    accountChangedInBackground = true
                } else {
                    notifyAccountChange()
                }
            }
        }
    }

    private fun addLoginStatusChangedListener() {
        accountImpl?.addLoginStatusChangedListener(accountStatusChangedListener)
    }

    private fun removeLoginStatusChangedListener() {
        accountImpl?.removeLoginStatusChangedListener(accountStatusChangedListener)
    }

    private fun notifyAccountChange() {
        // Dispatches a Result with code 0 first and then ReqBegin, in that order.
        store?.dispatch(LiveAction.LoginAction.Result(0))
        store?.dispatch(LiveAction.CoreAction.ReqBegin)
    }
}
