/*
 * Callback that receives the final result of loading a component.
 */
package com.baidu.live.commgt

interface LiveComponentLoadCallback {

    /**
     * 加载结果回调
     */
    fun onComponentLoadResult(pkg: String, isSuc: Boolean, retCode: Int, retMsg: String)
}
