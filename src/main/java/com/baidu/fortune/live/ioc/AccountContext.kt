/*
 * Declares the account services the live module asks its host for: login with an integer result
 * code, listeners for login-state changes, the current user and UID, and keyed string encryption
 * and decryption.
 */
package com.baidu.fortune.live.ioc

import android.content.Context
import com.baidu.fortune.live.entity.UserInfo

interface AccountContext {
    fun login(context: Context, callback: ((code: Int) -> Unit))

    fun addLoginStatusChangedListener(listener: ((isLogin: Boolean) -> Unit))

    fun removeLoginStatusChangedListener(listener: ((isLogin: Boolean) -> Unit))

    val isLogin: Boolean

    val UID: String

    val userInfo: UserInfo?

    fun encrypt(info: String, key: String): String

    fun decrypt(info: String, key: String): String
}
