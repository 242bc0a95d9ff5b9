/*
 * Builds the host's end page for the live SDK. The provider's end view gets the live's room and
 * host, converted from the SDK's show data, and closing its room finishes the activity.
 */
package com.baidu.lemon.live.controller

import android.app.Activity
import android.view.View
import com.baidu.lemon.live.LiveProvider
import com.baidu.lemon.live.room.HostEndLiveRoom
import com.baidu.lemon.live.utils.alaLiveShowData2LiveRoomEntity
import com.baidu.lemon.live.utils.alaLiveShowData2LiveUserEntity
import com.baidu.live.data.AlaLiveShowData
import com.baidu.live.liveroom.middleware.masterend.AbsMasterEndController

/** The host's end page after a live: the app draws it with the live's data; closing it closes the page. */
class HostEndController(private val provider: LiveProvider) : AbsMasterEndController() {

    override fun createEndView(activity: Activity, data: AlaLiveShowData?): View {
        // Closing the HostEndLiveRoom runs this lambda, which finishes the activity that shows the
        // end page.
        val endView = provider.getHostEndLiveView(activity, HostEndLiveRoom { activity.finish() })
        val room = alaLiveShowData2LiveRoomEntity(data)
        val host = alaLiveShowData2LiveUserEntity(data)
        // fromType 0 and no authentication message; portrait and nickname are null when the
        // converted host is null.
        endView.initHostEndData(room, host, 0, null, host?.portrait, host?.nickName)
        endView.updHostEndData(room, host, host?.nickName)
        // The provider's view must itself be an Android View, or this throws.
        return endView as? View ?: throw UnsupportedOperationException("end view must be a view")
    }
}
