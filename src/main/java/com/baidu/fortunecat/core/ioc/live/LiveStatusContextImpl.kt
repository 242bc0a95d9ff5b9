/*
 * Turns follow changes reported by the live module into app-wide events posted on the default
 * EventBus.
 */
package com.baidu.fortunecat.core.ioc.live

import com.baidu.fortune.live.ioc.LiveStatusContext
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import org.greenrobot.eventbus.EventBus

@Service
@Singleton
class LiveStatusContextImpl : LiveStatusContext {
    /**
     * Only subscribers registered on the default EventBus receive these events; id is carried in
     * the event's uid field.
     */
    override fun followStatusChange(isFollow: Boolean, id: String, type: String) {
        if (isFollow) {
            EventBus.getDefault()
                .post(
                    FollowSuccessEvent(
                        uid = id
                    )
                )
        } else {
            EventBus.getDefault()
                .post(
                    CancelFollowSuccessEvent(
                        uid = id
                    )
                )
        }
    }

}
