/*
 * Callbacks for the loading, finished and failed states of a load.
 */
package com.baidu.fortunecat.hybrid

interface OnLoadStatusChangeListener {
    fun onLoading()
    fun onFinish()
    fun onFailed()
}
