/*
 * Runs suspend request functions on a shared IO coroutine scope and routes each result to a
 * success or failure callback. FCRequest launches the call and checks the result with errHandle.
 * It calls cb only when errHandle returns null, and sends thrown exceptions to failCb. Both
 * callbacks run on the IO dispatcher.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.BaseBean
import com.baidu.fortunecat.core.net.ServerException
import com.baidu.fortunecat.passport.PassportManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object FCHttpSessionMgr {
    
    /**
     * The SupervisorJob keeps one failed request from cancelling the others in this scope, and the
     * scope is built on first use.
     */
    internal val coroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}

fun <T> FCRequest(suspendFunc: suspend () -> T,
                  cb:(T)-> Unit,
                  failCb: (ErrorInfo) -> Unit
): Job {
    return FCHttpSessionMgr.coroutineScope.launch {
        // The try also covers cb, so an exception thrown inside cb is reported to failCb too.
        try {
            val result = suspendFunc()
            val serverException = errHandle(result)
            if (serverException == null) {
                cb(result)
            } else {
                failCb(ErrorInfo(serverException))
            }
        } catch (e: Exception) {
            failCb(ErrorInfo(e))
            e.printStackTrace()
        }
    }
}

private fun errHandle(baseBean: Any?): ServerException? {
    val data = baseBean as? BaseBean
    // A result that is not a BaseBean, including null, counts as server error code 1, so cb is
    // reached only when T is a BaseBean subtype.
    return if (data == null) {
        ServerException(1, "服务器异常，稍候重试", "服务器异常，稍候重试")
    } else {
        when (data.errorCode) {
            0 -> {
                null
            }
            1002, 50003, 50006 -> {
                // Codes 1002, 50003 and 50006 trigger a logout and login before the failure is
                // returned.
                PassportManager.logoutAndLogin()
                ServerException(data.errorCode, "登录失效，请重新登录", "登录失效，请重新登录")
            }
            else -> {
                ServerException(data.errorCode, data.errorMsg, data.tipMsg)
            }
        }
    }
}
