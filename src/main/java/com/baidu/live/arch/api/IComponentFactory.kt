/*
 * Two hooks through which a factory registers plugins and components.
 */
package com.baidu.live.arch.api

/**
 * 组件提供者，这个主要是为了向UI提出组件及其依赖的插件
 */
interface IComponentFactory{

    fun collectComponent()

    fun collectPlugin()
}
