/*
 * Gathers component and plugin creators for a UI; components go by name into the single shared
 * ComponentFactory, while plugin templates stay in this instance.
 */
package com.baidu.live.arch.api

import com.baidu.live.arch.UiComponent

/**
 * 由组件module提供具体实现。
 * 用于给UI提供UI所需要的组件及插件
 */
abstract class AbsComponentFactory : IComponentFactory{
    private val plugins = mutableListOf<IPluginTemplate>()

    /**
     * Runs the subclass's plugin hook first, then its component hook.
     */
    fun collect() {
        collectPlugin()
        collectComponent()
    }

    fun create(name: String): UiComponent? {
        return ComponentFactory.create(name)
    }

    /**
     * Each call returns a new list of new plugin instances, one per template, in registration
     * order.
     */
    fun getPlugins(): List<IPlugin> = mutableListOf<IPlugin>().apply {
        plugins.forEach {
            this.add(it.create())
        }
    }

    /**
     * Registering a name again replaces the earlier creator in the shared registry.
     */
    fun register(name: String, creator: () -> UiComponent) {
        val template = object : IComponentTemplate {
            override val name: String = name

            override fun create(): UiComponent {
                return creator.invoke()
            }
        }
        ComponentFactory.register(template)
    }

    fun register(creator: () -> IPlugin) {
        val template = object : IPluginTemplate {
            override fun create(): IPlugin {
                return creator.invoke()
            }

        }
        plugins.add(template)
    }
}
