/*
 * Creates live and replay players for a room and prepares the shared player engine. initPlayerEvn
 * sets the player context and environment on every call, but installs the engine core only when it
 * is not yet loaded. The install gets the device id from LiveRuntime and a media cache directory.
 * Install progress, success and error are forwarded to the caller's listener.
 */
package com.baidu.fortune.live.impl

import android.os.Environment

import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.fortune.live.ioc.LiveRuntime
import com.baidu.fortune.live.player.BDLivePlayer
import com.baidu.fortune.live.player.BdLiveBackPlayer
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.interfaces.service.ILivePlayerService
import com.baidu.searchbox.player.BDPlayerConfig

class LivePlayerServiceImpl : ILivePlayerService {
    override fun createBackPlayer(roomId: String): LivePlayer {
        return BdLiveBackPlayer(roomId)
    }

    override fun createPlayer(roomId: String): LivePlayer {
        return BDLivePlayer(roomId)
    }

    override fun initPlayerEvn(listener: CyberPlayerManager.InstallListener?, installType: Int) {
        BDPlayerConfig.setAppContext(AppRuntime.getAppContext())
        BDPlayerConfig.initEnv(false)

        if (!CyberPlayerManager.isCoreLoaded(1)) {
            val initHelper = LiveRuntime.appInfoContext
            // Either link in this chain may be null, in which case a null id is passed to install.
            val cuid = initHelper?.appInfo?.cuid

            // Uses the app's cache directory when there is one, else the system download cache
            // directory.
            val mediaCacheDir = if (AppRuntime.getApplication().cacheDir != null) AppRuntime.getApplication().cacheDir.absolutePath else Environment.getDownloadCacheDirectory().absolutePath

            try {
                val installParams = HashMap<String, String>()
                installParams.put("cache-path", mediaCacheDir)
                // A null listener still lets the install run; its events are then dropped.
                CyberPlayerManager.install(AppRuntime.getApplication(), cuid, null, 1, null, installParams, object : CyberPlayerManager.InstallListener {
                    override fun onInstallError(type: Int, error: Int, msg: String) {
                        listener?.onInstallError(type,error, msg)
                    }

                    override fun onInstallProgress(type: Int, progress: Int) {
                        listener?.onInstallProgress(type, progress)
                    }

                    override fun onInstallSuccess(type: Int, msg: String) {
                        listener?.onInstallSuccess(type, msg)
                    }
                })
            } catch (e: Exception) {
                // An exception thrown here is only printed, and the listener gets no error
                // callback for it.
                e.printStackTrace()
            }
        }
    }



}
