package com.baidu.live.arch.api

/**
 * 用于监听组件的退出
 */
interface IComponentStateListener {

    /**
     * 组件退出时此方法被调用
     */
    fun onExit()
}
