package com.baidu.fortunecat.utils

import com.baidu.fortunecat.ui.base.FCActivity
import java.lang.ref.WeakReference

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
}
