package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.api.IPlugin
import com.baidu.live.giftpanel.component.GiftPanelPlugin
import com.baidu.live.tdou.LiveTDouManagerService

/**
 * The shopping room's gift entry: the bottom bar's gift button (GiftAction.ClickEntry) and the rank's gift actions open
 * the gift panel, as GiftPanelPlugin does in the other rooms; this plugin hands every call on to one. The panel reads
 * the viewer's balance from LiveTDouManagerService, which LiveGiftShowPlugin registers in the other rooms and nothing
 * in the shopping room does, so this plugin registers it when the room has none.
 * LiveShoppingComponentFactory hands out its one shared instance.
 */
class LiveBottomBarGiftPlugin private constructor(private val panel: GiftPanelPlugin) : IPlugin by panel {

    override fun injectService() {
        panel.injectService()
        if (panel.manager.getService(LiveTDouManagerService::class.java) == null) {
            panel.manager.registerServices(LiveTDouManagerService::class.java, LiveTDouManagerService())
        }
    }

    companion object {
        private val INSTANCE: LiveBottomBarGiftPlugin by lazy { LiveBottomBarGiftPlugin(GiftPanelPlugin()) }

        @JvmStatic
        fun getInstance(): LiveBottomBarGiftPlugin = INSTANCE
    }
}
