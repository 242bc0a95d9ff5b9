/*
 * Exposes, as a service, a read-only list of live item models.
 */
package com.baidu.searchbox.live.component.service

import com.baidu.live.arch.api.IService
import com.baidu.searchbox.live.widget.LiveContainer

interface LiveItemModelListService : IService {
    val liveItemModels: List<LiveContainer.LiveItemModel>
}
