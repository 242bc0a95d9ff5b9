/*
 * Declares two checks: whether the follow guide may show today, and whether the user already
 * follows.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService

interface ExitFollowGuideService : IService {

    /**
     * 当天是否可以展示关注引导
     */
    fun canShowToday(): Boolean


    /**
     * 是否已经关注
     */
    fun hasFollowed(): Boolean

}
