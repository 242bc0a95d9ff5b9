/*
 * Creates a plugin; AbsComponentFactory calls it once per getPlugins call.
 */
package com.baidu.live.arch.api

/**
 * 所有插件的模板
 */
interface IPluginTemplate{
    fun create(): IPlugin
}
