/*
 * The host's end-of-live page as the app draws it: HostEndController calls initHostEndData once,
 * then updHostEndData with the same room and host, before handing the view to the live SDK.
 */
package com.baidu.lemon.live

import android.view.KeyEvent
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity

/**
 * 主播端下播页视图.
 */
interface IHostEndLiveView {

    /**
     * 下播页首次展示时的直播间与主播信息.
     */
    fun initHostEndData(liveRoomData: LiveRoomEntity?, liveUserData: LiveUserInfoEntity?, fromType: Int, authenMsg: String?, potrait: String?, nickName: String?)

    /**
     * 直播数据（时长、观看人数等）更新.
     */
    fun updHostEndData(liveRoomData: LiveRoomEntity?, liveUserData: LiveUserInfoEntity?, nickName: String?)

    fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean
}
