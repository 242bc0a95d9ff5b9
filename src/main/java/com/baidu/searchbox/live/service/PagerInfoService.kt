/*
 * Exposes isFromForward, the up-sliding flag and the list duration as read-only service
 * properties.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

interface PagerInfoService : IService {

    val isFromForward: Boolean

    /**
     * 是否上拉滑动
     */
    val isUpSliding: Boolean

    /**
     * 列表时长
     */
    val listRequestDuration: Long
}
