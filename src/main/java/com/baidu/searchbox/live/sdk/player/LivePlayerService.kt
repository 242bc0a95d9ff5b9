/*
 * Declares the contract for creating and holding live players, along with mode helpers that map to
 * the string modes "FULL_MODE" and "HALF_MODE" through checkMode and setMode. The callback-based
 * initPlayerEvn wraps the abstract listener-based one, so callers need no CyberPlayerManager
 * listener.
 */
package com.baidu.searchbox.live.sdk.player

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.live.arch.api.IService
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.widget.LiveContainer

inline fun LivePlayer.isFloatingMode(): Boolean {
    return this.checkMode("FULL_MODE")
}

inline fun LivePlayer.isFullMode(): Boolean {
    return this.checkMode("FULL_MODE")
}

/**
 * false selects "HALF_MODE", and no other mode can be set through this helper.
 */
inline fun LivePlayer.setFullMode(isFullMode: Boolean) {
    this.setMode(if (isFullMode) "FULL_MODE" else "HALF_MODE")
}

/**
 * 播放器服务
 */
abstract class LivePlayerService : IService {

    /**
     * 创建播放器
     */
    abstract fun createPlayer(roomId: String, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer?


    abstract fun createBackPlayer(roomId: String, playSourceInfo: LiveContainer.PlaySourceInfo?): LivePlayer?

    abstract val player: LivePlayer?

    abstract fun setPreCreatedPlayer(roomId: String, player: LivePlayer): LivePlayer?

    /**
     * 初始化播放器环境
     */
    abstract fun initPlayerEvn(listener: CyberPlayerManager.InstallListener?, installType: Int = 1)

    /** Steps of the environment init: start, then success or failure, then end. */
    interface Callback {
        fun onInitStart()
        fun onInitEnd()
        fun onInitSucess()
        fun onInitFailed()
    }

    fun initPlayerEvn(callback: Callback) {
        // Fires synchronously before the install request, so it runs even if the install listener
        // is never called back.
        callback.onInitStart()
        // Omits installType, so the abstract method receives its default of 1.
        initPlayerEvn(object : CyberPlayerManager.InstallListener {
            override fun onInstallSuccess(type: Int, msg: String?) {
                callback.onInitSucess()
                callback.onInitEnd()
            }

            // Progress reports are dropped, because Callback has no progress step.
            override fun onInstallProgress(type: Int, progress: Int) {}

            override fun onInstallError(type: Int, error: Int, msg: String?) {
                callback.onInitFailed()
                callback.onInitEnd()
            }
        })
    }

}
