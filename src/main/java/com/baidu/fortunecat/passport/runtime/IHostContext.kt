/*
 * Declares the host-side operations that passport code calls: scheme navigation, user-info
 * requests, the login screen and logout reporting.
 */
package com.baidu.fortunecat.passport.runtime

import android.content.Context
import com.baidu.sapi2.result.OneKeyLoginResult
import java.net.URISyntaxException

interface IHostContext {

    /**
     * Callers must handle URISyntaxException when the scheme string cannot be parsed.
     */
    @Throws(URISyntaxException::class)
    fun jumpToPageByScheme(scheme:String)

    fun requestUserInfoCall(success:Boolean)
    fun requestUserInfo(showLoading:Boolean = true)
    /**
     * Only callback and loginTitle are required; the other arguments have defaults.
     */
    fun openLoginActivity(callback: (isLogin:Boolean) -> Unit,loginFailOrCancelCallback:(()->Unit)?, loginTitle: String, showLoadingAfterLogin: Boolean = true, optionalContext: Context? = null, canOneKeyLogin: Boolean = false, oneKeyLoginResult: OneKeyLoginResult? = null)
    fun logoutReport()

}
