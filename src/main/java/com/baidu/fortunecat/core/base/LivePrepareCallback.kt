/*
 * Captures a LivePrepareResult so that a later no-argument invoke passes it unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LivePrepareResult

class LivePrepareCallback(
    private val callback: (LivePrepareResult) -> Unit,
    private val lr: LivePrepareResult
) : () -> Unit {

    override fun invoke() {
        callback(lr)
    }
}
