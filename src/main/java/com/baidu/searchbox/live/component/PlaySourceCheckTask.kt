/*
 * Deferred live-status check that uses the play-source record held in a shared reference.
 */
package com.baidu.searchbox.live.component

import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.widget.LiveContainer
import kotlin.jvm.internal.Ref

class PlaySourceCheckTask(private val bean: LiveBean,
            private val component: PrePlayerComponent,
            private val playSource: Ref.ObjectRef<*>) : () -> Unit {

    override fun invoke() {
        // The element is read when the task runs, so later assignments are seen; a null element or
        // one of another type makes the cast throw.
        component.checkLiveStatus(bean, (playSource.element as LiveContainer.PlaySourceInfo))
    }
}
