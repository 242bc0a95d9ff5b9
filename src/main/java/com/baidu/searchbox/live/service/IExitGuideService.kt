/*
 * Decides from the live state store, which may be null, whether to show the follow guide when
 * leaving.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.frame.LiveState

interface IExitGuideService : IService {

    /**
     * 判断是否展示离开付费 直播间关注增强引导
     */
    fun needShowGuide(store: Store<LiveState>?): Boolean
}
