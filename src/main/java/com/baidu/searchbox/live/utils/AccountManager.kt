/*
 * Wraps an optional account service for the live module: login state, uid and uk conversion,
 * login, and an account patched with the nickname and portrait captured on entering a live room.
 * Every call goes through one lazily fetched service; if it is absent, queries return null or
 * false.
 */
package com.baidu.searchbox.live.utils

import android.content.Context
import android.text.TextUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.pojo.LiveUserInfo
import com.baidu.searchbox.live.interfaces.data.UserAccount
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.interfaces.service.LoginType

/**
 * 用户账号管理
 */
object AccountManager {
    /**
     * Resolved on first use; when it is null, every method below returns null or false.
     */
    private val manager: AccountManagerService? by lazy { ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE) }
    private var enterLiveNickName = ""
    private var enterLiveProtrait = ""
    /**
     * 获取用户信息（昵称，头像，uid）
     */
    @JvmStatic
    fun getAccount(): UserAccount? {
        // Overrides are written onto the account object the service returns, and only when they
        // are non-empty, so values from synAccountInfoByEnterLive take effect once set.
        manager?.account?.let { account ->
            if (!TextUtils.isEmpty(enterLiveProtrait)) {
                account.protrait = enterLiveProtrait
            }
            if (!TextUtils.isEmpty(enterLiveNickName)) {
                account.nickName = enterLiveNickName
            }
            return account
        }
        return null
    }

    /**
     * Has no effect on getAccount until it runs; empty strings leave the service values in place.
     */
    @JvmStatic
    fun synAccountInfoByEnterLive(loginUserInfo: LiveUserInfo) {
        enterLiveNickName = loginUserInfo.nickname
        enterLiveProtrait = loginUserInfo.portraitInfo.image33
    }

    /**
     * 获取UID
     */
    @JvmStatic
    fun getUid(): String? {
        return manager?.uid
    }

    /**
     * 获取用户私有信息uk
     */
    @JvmStatic
    fun getUk(id: String): String? {
        return manager?.getSocialEncryption(id, "baiduuid_")
    }

    /**
     * uk解析获取Uid
     */
    @JvmStatic
    fun getUid(uk: String): String? {
        return manager?.getSocialDecrypt(uk, "baiduuid_")
    }

    /**
     * 查询是否登录
     */
    @JvmStatic
    fun isLogin(): Boolean {
        return isLogin(2)
    }

    /**
     * 查询是否登录
     */
    @JvmStatic
    fun isLogin(@LoginType type: Int): Boolean {
        return manager?.isLogin(type) ?: false
    }

    /**
     * 登录
     */
    @JvmStatic
    fun login(context: Context, listener: AccountManagerService.LoginResultListener?): Unit? {
        return manager?.login(context, listener)
    }
}
