package com.baidu.fortune.live.impl

import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.searchbox.live.interfaces.service.FollowStatusService

/**
 * A follow made in the live room is passed to the app, which updates the follow state it shows
 * elsewhere.
 */
class FollowStatusServiceImpl : FollowStatusService {
    override fun saveFollowStatus(isFollow: Boolean, followId: String, uid: String) {
        LiveRuntime.liveStatusContext?.followStatusChange(isFollow, followId, uid)
    }
}
