/*
 * Captures a LiveDetailResult so that a later no-argument invoke passes it unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveDetailResult

class LiveDetailCallback(
    private val callback: (LiveDetailResult) -> Unit,
    private val lr: LiveDetailResult
) : () -> Unit {
    override fun invoke() {
        callback(lr)
    }
}
