package com.baidu.lemon.live.controller

import android.app.Activity
import com.baidu.lemon.live.IHostEndLiveView
import com.baidu.lemon.live.LiveProvider
import com.baidu.lemon.live.room.HostEndLiveRoom
import com.baidu.live.liveroom.middleware.masterend.AbsMasterEndController

/** The host's end page after a live: the app draws it; closing it closes the page. */
class HostEndController(private val provider: LiveProvider) : AbsMasterEndController() {

    fun buildEndView(activity: Activity): IHostEndLiveView =
        provider.getHostEndLiveView(activity, HostEndLiveRoom { activity.finish() })
}
