/*
 * Deferred action that passes only the data part of the config list result to callback, with no
 * freshness flag.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.ConfigListResult

class ReqConfListSuccess(
    private val callback: (ConfigListResult.Data) -> Unit,
    private val result: ConfigListResult
) : Function0<Unit> {
    override fun invoke() {
        callback(result.data)
    }
}
