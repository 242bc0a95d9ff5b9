package com.baidu.searchbox.live.ubc

/**
 * The play side of the launch timing: the same steps as MediaLivePluginLogger, in a flow of its own.
 */
object MediaLivePlayLogger {

    @get:JvmName("instanceValue")
    val instance: MediaLivePluginLogger
        get() = MediaLivePluginLogger.PLAY

    @JvmStatic
    fun getInstance(): MediaLivePluginLogger = MediaLivePluginLogger.PLAY
}
