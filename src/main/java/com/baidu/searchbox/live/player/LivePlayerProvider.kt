/*
 * A singleton that sets up the player environment through ILivePlayerService but builds players
 * itself, as RecyclePlayer instances wrapping a MediaSource. The service is resolved lazily and is
 * only touched by the initPlayerEvn overloads. Creating a player does not go through the service.
 */
package com.baidu.searchbox.live.player

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService

class LivePlayerProvider private constructor() {
    companion object {
        /**
         * Renames the property getter seen from Java so it does not clash with the explicit
         * getInstance(), which Java callers use instead.
         */
        @get:JvmName("instanceValue")
        val instance: LivePlayerProvider by lazy { LivePlayerProvider() }

        @JvmStatic
        fun getInstance(): LivePlayerProvider = instance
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

    fun createBackPlayer(source: MediaSource): LivePlayer? {
        // This sets the flag on the caller's own MediaSource object before it is wrapped, so the
        // caller sees the change too.
        source.isBackPlay = true
        return RecyclePlayer(source)
    }

    fun createPlayer(source: MediaSource): LivePlayer? = RecyclePlayer(source)
}
