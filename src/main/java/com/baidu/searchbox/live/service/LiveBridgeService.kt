/*
 * Exposes the room id and whether recommendations should show, as a service.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

interface LiveBridgeService : IService {
    val roomId: String

    fun needShowRecommend(): Boolean
}
