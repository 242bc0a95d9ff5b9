package com.baidu.searchbox.live.sdk.player

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.live.arch.api.IService
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.widget.LiveContainer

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

}
