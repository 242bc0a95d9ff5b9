package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.WelfareWeekTaskPlugin

/**
 * The shopping room's task helper: what the viewer does in the room (watching, following, sharing, a chat line, a like)
 * counts towards the welfare week's tasks, which report themselves done, as WelfareWeekTaskPlugin counts them in the
 * other rooms; this plugin hands every call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveTaskHelpPlugin private constructor(tasks: WelfareWeekTaskPlugin) : IPlugin by tasks {
    companion object {
        private val INSTANCE: LiveTaskHelpPlugin by lazy { LiveTaskHelpPlugin(WelfareWeekTaskPlugin()) }

        @JvmStatic
        fun getInstance(): LiveTaskHelpPlugin = INSTANCE
    }
}
