/*
 * Holds a LiveHomeMarkResult and, when invoked with no arguments, passes its data.liveCnt to
 * callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveHomeMarkResult

class LiveHomeMarkCallback(
    private val callback: (Int) -> Unit,
    private val lr: LiveHomeMarkResult
) : () -> Unit {
    override fun invoke() {
        callback(lr.data.liveCnt)
    }
}
