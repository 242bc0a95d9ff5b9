package com.baidu.fortunecat.utils

import android.content.Context
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.utils.toSwanByPath
import java.lang.ref.WeakReference

/**
 * Java sees these as static fields of AppInvokeManagerKt.
 */
const val INVOKE_FROM_BAIDU_APP = "baiduapp"
const val TASK_ID_LIVE_WATCH = "432"

object AppInvokeManager {
    var taskLiveId: String? = null
    var ubcExt: String? = null
    // 是否为任务组件来源
    var isInvokeFromTask = false
    // 当前唤起来源
    var currentInvokeFrom: String? = null
    // 当前唤起页面返回跳转链接
    var currentBackURL: String? = null
    /**
     * Takes a weak reference so this holder does not keep the activity alive.
     */
    var handleInvokeTagShow: ((WeakReference<FCActivity>) -> Unit)? = null
    // 记录当前唤起的scheme链接
    var schemeUrl: String? = null

    /**
     * Opens the IM (customer service) page at path, a mini-program path; a logged-out user logs in
     * first, and nothing opens when that fails.
     */
    fun invokeIM(context: Context, path: String) {
        if (PassportManager.isLogin()) {
            toSwanByPath(path)
        } else {
            PassportManager.login({ if (it) toSwanByPath(path) }, context)
        }
    }
}
