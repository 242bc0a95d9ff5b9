/*
 * Holds a LiveCountResult and, when invoked with no arguments, passes its liveCnt to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveCountResult

class LiveAppraisalCntCallback(
    private val callback: (Int) -> Unit,
    private val lr: LiveCountResult
) : () -> Unit {
    override fun invoke() {
        callback(lr.data.liveCnt)
    }
}
