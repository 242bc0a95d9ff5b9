/*
 * Defines two optional factories, one for a debug UI component and one for a debug plugin; the
 * nested Empty variant returns null from both.
 */
package com.baidu.searchbox.live.di.debug

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.api.IPlugin

/**
 * 该类是一个起桥接作用的Base接口，作为下游Debug版本的上层接口
 */
interface LiveDebugCreator {
    class Empty : LiveDebugCreator{
        override fun createDebugComponent(): (() -> UiComponent)? = null
        override fun createDebugPlugin(): (() -> IPlugin)? = null
    }

    fun createDebugComponent(): (() -> UiComponent)?
    fun createDebugPlugin(): (() -> IPlugin)?
}
