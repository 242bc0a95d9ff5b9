/*
 * Registers the live list's UI components under string keys, and its plugins without keys, on a
 * single shared factory that the companion object builds lazily. The first call to create or
 * getPlugins constructs the factory and runs collect on it. Both callers then go through that same
 * instance. Debug-only entries are added only when LiveSdkRuntime reports debug mode and the debug
 * creator returns a builder.
 */
package com.baidu.searchbox.live.list

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.AbsComponentFactory
import com.baidu.live.arch.api.IPlugin
import com.baidu.searchbox.live.component.LiveRecommendMoreComponent
import com.baidu.searchbox.live.component.LiveRoomInfoStatPlugin
import com.baidu.searchbox.live.component.PreCreatePlayerPlugin
import com.baidu.searchbox.live.component.list.state.LiveListManagerPlugin
import com.baidu.searchbox.live.component.list.state.ListStateComponent
import com.baidu.searchbox.live.component.list.state.LivePageLoadingComponent
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.di.debug.LiveDebugTools
import com.baidu.searchbox.live.list.component.container.LiveAudioComponent
import com.baidu.searchbox.live.list.component.container.LiveConsultComponent
import com.baidu.searchbox.live.list.component.container.LiveMediaComponent
import com.baidu.searchbox.live.list.component.container.LiveNewMediaComponent
import com.baidu.searchbox.live.list.component.container.LiveShowComponent
import com.baidu.searchbox.live.list.component.container.LiveShoppingComponent
import com.baidu.searchbox.live.list.component.items.ListComponent
import com.baidu.searchbox.live.yypay.YYPayPlugin

/**
 * 列表使用的组件与插件注册工厂。
 */
class ListComponentFactory : AbsComponentFactory() {
    /**
     * Each key is paired with a lambda rather than a ready instance, so a component object is
     * constructed through the factory when asked for by name. The debug tools entry, if any, is
     * added after the fixed ones.
     */
    override fun collectComponent() {
        register(LIST_STATE_COMPONENT) { ListStateComponent() }
        register(RECYCLER_COMPONENT) { ListComponent() }
        register(LIVE_COMPONENT) { LiveMediaComponent() }
        register(LIVE_SHOW_COMPONENT) { LiveShowComponent() }
        register(LIVE_AUDIO_COMPONENT) { LiveAudioComponent() }
        register(LIVE_COMPONENT_CONSULT) { LiveConsultComponent() }
        register(LIVE_COMPONENT_NEW_MEDIA) { LiveNewMediaComponent() }
        register(LIVE_COMPONENT_SHOPPING) { LiveShoppingComponent() }
        register(RECOMMEND_MORE) { LiveRecommendMoreComponent() }
        register(LIST_LOADING_COMPONENT) { LivePageLoadingComponent() }

        registerDebugComponent()
    }

    /**
     * Plugins are registered without names in this call order: list manager, room info stats,
     * player pre-creation, the optional debug plugin, then YYPayPlugin.
     */
    override fun collectPlugin() {
        register { LiveListManagerPlugin() }
        register { LiveRoomInfoStatPlugin() }
        register { PreCreatePlayerPlugin() }
        registerDebugPlugin()

        register { YYPayPlugin() }
    }

    /**
     * When createDebugComponent returns null nothing is registered. Otherwise the returned
     * function is wrapped so that building LIVE_DEBUG_TOOLS invokes it.
     */
    private fun registerDebugComponent() {
        if (LiveSdkRuntime.isDebug()) {
            LiveDebugTools.getLiveDebugCreator().createDebugComponent()?.let {
                register(LIVE_DEBUG_TOOLS) { it.invoke() }
            }
        }
    }

    /**
     * Mirrors registerDebugComponent for plugins. A null from createDebugPlugin skips
     * registration, so release and null cases add no plugin.
     */
    private fun registerDebugPlugin() {
        if (LiveSdkRuntime.isDebug()) {
            LiveDebugTools.getLiveDebugCreator().createDebugPlugin()?.let {
                register { it.invoke() }
            }
        }
    }

    companion object {
        const val LIST_STATE_COMPONENT = "list_state_component"
        const val RECYCLER_COMPONENT = "list_component"
        const val LIVE_COMPONENT = "live_component"
        const val LIVE_SHOW_COMPONENT = "live_show_component"
        const val LIVE_AUDIO_COMPONENT = "live_audio_component"
        const val LIVE_COMPONENT_CONSULT = "live_component_consult"
        const val LIVE_COMPONENT_NEW_MEDIA = "live_component_new_media"
        const val LIVE_COMPONENT_SHOPPING = "live_component_shopping"
        const val RECOMMEND_MORE = "recommend_more"
        const val LIST_LOADING_COMPONENT = "list_loading_component"
        const val LIVE_DEBUG_TOOLS = "live_debug_tools"
        const val LIVE_YY_COMPONENT = "live_yy_component"

        /**
         * Kotlin's default lazy is synchronized, so construction and collect run only once even if
         * the first create and getPlugins calls race.
         */
        private val factory: ListComponentFactory by lazy {
            ListComponentFactory().also { it.collect() }
        }

        /**
         * Delegates to the shared instance; the first use triggers the lazy build above.
         */
        fun create(name: String): UiComponent? = factory.create(name)

        fun getPlugins(): List<IPlugin> = factory.getPlugins()
    }
}
