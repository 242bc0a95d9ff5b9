/*
 * Interface for a live-show context that reports availability and initialization state,
 * initializes, and registers or releases a finish callback.
 */
package com.baidu.searchbox.live.liveshow

import com.baidu.searchbox.live.base.IFinishCallback

interface ILiveShowContext{
    fun isAvailable(): Boolean

    fun isInitialed(): Boolean

    fun init()

    fun initFinishCallBack(callback: IFinishCallback)

    fun releaseFinishCallBack()
}
