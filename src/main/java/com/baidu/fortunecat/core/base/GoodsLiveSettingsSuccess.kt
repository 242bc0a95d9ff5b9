/*
 * On invoke, passes only the stored settings result's data part, not the whole result, to the
 * callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.GoodsLiveSettingsResult

class GoodsLiveSettingsSuccess(val callback: (GoodsLiveSettingsResult.Data) -> Unit, val result: GoodsLiveSettingsResult) : Function0<Unit> {
    override fun invoke() {
        callback(result.data)
    }

}
