/*
 * A process-wide singleton that hands player environment setup and player creation to the
 * ILivePlayerService supplied by ServiceManager. Each method passes its arguments straight through
 * and returns the service's result. The service is looked up lazily on the first call, so
 * ServiceManager must be able to provide it by then.
 */
package com.baidu.searchbox.live.player

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService

class LivePlayerPool private constructor() {
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first accesses still build only
         * one pool.
         */
        val instance: LivePlayerPool by lazy { LivePlayerPool() }
    }

    private val service: ILivePlayerService by lazy {
        ServiceManager.getService(ILivePlayerService.SERVICE_REFERENCE)
    }

    fun initPlayerEvn(listener: CyberPlayerManager.InstallListener?,installType:Int) {
        service.initPlayerEvn(listener,installType)
    }

    fun initPlayerEvn() {
        service.initPlayerEvn()
    }

    /**
     * Returns whatever the service builds for the room, which may be null.
     */
    fun createBackPlayer(roomId: String): LivePlayer? = service.createBackPlayer(roomId)

    fun createPlayer(roomId: String): LivePlayer? = service?.createPlayer(roomId)
}
