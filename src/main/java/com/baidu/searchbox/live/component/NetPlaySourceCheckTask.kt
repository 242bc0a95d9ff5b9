/*
 * Works as a no-argument function that logs a launch step and then has the component check the
 * given bean's live status.
 */
package com.baidu.searchbox.live.component

import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.widget.LiveContainer

class NetPlaySourceCheckTask(private val bean: LiveBean,
            private val component: PrePlayerComponent) : () -> Unit {

    override fun invoke() {
        // The room id comes from the component's own bean, not the constructor's bean, and both
        // steps use the tag "prc_net".
        MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(component.liveBean?.roomId, "prc_net")
        component.checkLiveStatus(bean, LiveContainer.PlaySourceInfo(System.currentTimeMillis(), "prc_net"))
    }
}
