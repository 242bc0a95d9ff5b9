package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.LiveFollowGuidePlugin

/**
 * The shopping room's follow guide: a while after the room loads, a viewer who does not follow the anchor is shown
 * the anchor's follow card (FollowAction.WillShowGuide, ShowFollowGuide), as LiveFollowGuidePlugin does in the other
 * rooms (the follow itself is FollowHelperPlugin's, which the room registers by that name); this plugin hands every
 * call on to one. LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveFollowPlugin private constructor(guide: LiveFollowGuidePlugin) : IPlugin by guide {
    companion object {
        private val INSTANCE: LiveFollowPlugin by lazy { LiveFollowPlugin(LiveFollowGuidePlugin()) }

        @JvmStatic
        fun getInstance(): LiveFollowPlugin = INSTANCE
    }
}
