/*
 * Requests the current user's info and then tells the host runtime, event subscribers and login
 * callers whether it succeeded.
 */
package com.baidu.fortunecat.ui.passport

import android.content.Context
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.bean.UserDetailResult
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.passport.GetUserInfoEvent
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.passport.runtime.HostBaseRuntime
import com.baidu.fortunecat.ui.my.edit.cacheUserInfo
import org.greenrobot.eventbus.EventBus

/**
 * 拉取用户信息
 */
fun doRequestUserInfo(context: Context, onFinish: (() -> Unit)? = null) {
    // On success, the user is cached before the host callback and GetUserInfoEvent(true) fire. On
    // failure, the pending login callback is called and then set to null so it cannot fire twice,
    // and the user is logged out. In both branches onFinish runs last.
    FCHttpRequestUtility.reqUserInfo(
        "",
        success = { data: UserDetailResult.Data ->
            cacheUserInfo(data.user)
            HostBaseRuntime.hostContext?.requestUserInfoCall(true)
            EventBus.getDefault().post(GetUserInfoEvent(true))
            onFinish?.invoke()
        },
        failure = { it: ErrorInfo ->
            UniversalToast.makeText(context, it.errorMsg).showToast()
            HostBaseRuntime.hostContext?.requestUserInfoCall(false)
            LoginLoadingActivity.loginFailOrCancelCallback?.invoke()
            LoginLoadingActivity.loginFailOrCancelCallback = null
            // 失败就直接退出登录吧
            PassportManager.logout()
            onFinish?.invoke()
        }
    )
}
