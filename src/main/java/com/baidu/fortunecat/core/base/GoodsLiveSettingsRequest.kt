/*
 * Awaits the service's live goods settings call, which takes no arguments.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.GoodsLiveSettingsResult

suspend fun goodsLiveSettingsRequest(): GoodsLiveSettingsResult {
    return service.reqLiveGoodsSettings()
}
