/*
 * Captures a LiveEndRecResult so that a later no-argument invoke passes it unchanged to callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.LiveEndRecResult

class LiveEndRecCallback(
    private val callback: (LiveEndRecResult) -> Unit,
    private val lr: LiveEndRecResult
) : () -> Unit {

    override fun invoke() {
        callback(lr)
    }
}
