/*
 * Receives a linking user's id and optional user info, and does nothing with either.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.lemon.live.model.LiveUserInfoEntity

object AcceptQueueCallSuccessCallback : (Long, LiveUserInfoEntity?) -> Unit{
    override fun invoke(linkMicUid: Long, connectUserInfo: LiveUserInfoEntity?) {
        //当前要连上麦的用户id及用户信息返回，前端使用在此逻辑下不需要处理
    }
}
