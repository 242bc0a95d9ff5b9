/*
 * Implements the player service by choosing, on each call, between LivePlayerProvider and an
 * ILivePlayerService looked up from ServiceManager, depending on the LiveSdkAbUtils switch. Each
 * create or setPreCreatedPlayer call overwrites player with its result and starts
 * PlayerSpeedTracker for the room. So player reflects the most recent of these calls, even when
 * that result is null.
 */
package com.baidu.searchbox.live.service

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService
import com.baidu.searchbox.live.player.LivePlayerProvider
import com.baidu.searchbox.live.player.MediaSource
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.utils.LiveSdkAbUtils
import com.baidu.searchbox.live.widget.LiveContainer
import com.baidu.searchbox.player.ubc.PlayerSpeedTracker

class LiveServiceAdapter : LivePlayerService() {

    /**
     * Looked up once on first use and cached, including a null result. Only the branches taken
     * when the switch is off read it.
     */
    private val serviceDelegate: Lazy<ILivePlayerService?> = lazy {
        ServiceManager.getService(ILivePlayerService.SERVICE_REFERENCE)
    }

    override var player : LivePlayer? = null

    override fun createPlayer(roomId: String, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer? {
        if(LiveSdkAbUtils.liveLogSeiPlayerSwitchEnable()) {
            // Click time, click source and the first-jump flag are passed once and then cleared on
            // the shared PlaySourceInfo. A later creation from the same object therefore reports
            // no click, with firstJump set to FIRST_JUMP_NO.
            player = LivePlayerProvider.getInstance().createPlayer(MediaSource(roomId, playSourceInfo?.clickTime, playSourceInfo?.clickFrom, playSourceInfo?.firstJump)).also {
                playSourceInfo?.clickTime = null
                playSourceInfo?.clickFrom = null
                playSourceInfo?.firstJump = MediaSource.FIRST_JUMP_NO
            }
        } else {
            // If the service lookup returned null, player becomes null.
            player =  service?.createPlayer(roomId)
        }

        // Runs even when no player was created.
        PlayerSpeedTracker.beginInitPlayer(roomId)

        return player
    }

    override fun createBackPlayer(roomId: String, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer? {
        if(LiveSdkAbUtils.liveLogSeiPlayerSwitchEnable()) {
            player = LivePlayerProvider.getInstance().createBackPlayer(MediaSource(roomId, playSourceInfo?.clickTime, playSourceInfo?.clickFrom, playSourceInfo?.firstJump)).also {
                playSourceInfo?.clickTime = null
                playSourceInfo?.clickFrom = null
                playSourceInfo?.firstJump = MediaSource.FIRST_JUMP_NO
            }
        } else {
            player =  service?.createBackPlayer(roomId)
        }

        PlayerSpeedTracker.beginInitPlayer(roomId)

        return player
    }


    /**
     * Callers that use the base overload without installType pass 1.
     */
    override fun initPlayerEvn(listener: CyberPlayerManager.InstallListener?, installType: Int) {
        if(LiveSdkAbUtils.liveLogSeiPlayerSwitchEnable()) {
            LivePlayerProvider.getInstance().initPlayerEvn(listener, installType)
        } else {
            service?.initPlayerEvn(listener, installType)
        }
    }

    override fun setPreCreatedPlayer(roomId: String, livePlayer: LivePlayer): LivePlayer? {
        player =  livePlayer
        PlayerSpeedTracker.beginInitPlayer(roomId)
        return player
    }

    private val service: ILivePlayerService?
        get() = serviceDelegate.value
}
