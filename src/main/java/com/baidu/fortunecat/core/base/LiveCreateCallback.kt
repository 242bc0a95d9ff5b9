/*
 * Captures a LiveCreateResult so that a later no-argument invoke passes it unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveCreateResult

class LiveCreateCallback(
    private val callback: (LiveCreateResult) -> Unit,
    private val lr: LiveCreateResult
) : () -> Unit {

    override fun invoke() {
        callback(lr)
    }
}
