/*
 * Supplies a screen's layout manager together with its annotated plugin list.
 */
package com.baidu.live.arch.api

/**
 * 提供界面所需插件，和要显示、处理逻辑的视图集单
 */
interface IArchDetailFactory {

    fun getLayoutManager(): ILayoutManager

    fun getAnnotatedPlugins(): List<IPlugin>
}
