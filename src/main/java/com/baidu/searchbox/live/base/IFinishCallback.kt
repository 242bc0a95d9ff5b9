package com.baidu.searchbox.live.base

/** The live show context has finished setting up. */
interface IFinishCallback {
    fun onFinish()
}
