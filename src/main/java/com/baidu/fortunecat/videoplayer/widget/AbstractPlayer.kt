package com.baidu.fortunecat.videoplayer.widget

import android.content.res.AssetFileDescriptor
import android.view.Surface
import android.view.SurfaceHolder
import com.baidu.fortunecat.videoplayer.listener.PlayerEventListener

/**
 * The engine side of a video view: BaseVideoView drives a player through these calls, and the
 * player reports its events back to the view it is bound to.
 */
abstract class AbstractPlayer {

    /** The bound view; the engine's callbacks go here. */
    protected var mPlayerEventListener: PlayerEventListener? = null

    fun bindVideoView(listener: PlayerEventListener) {
        mPlayerEventListener = listener
    }

    abstract fun initPlayer()

    abstract fun setOptions()

    abstract fun setDataSource(path: String?, headers: Map<String, String>?)

    abstract fun setDataSource(fd: AssetFileDescriptor)

    abstract fun setSurface(surface: Surface)

    abstract fun setDisplay(holder: SurfaceHolder)

    abstract fun prepareAsync()

    abstract fun start()

    abstract fun pause()

    abstract fun stop()

    abstract fun reset()

    abstract fun release()

    abstract fun seekTo(time: Long)

    abstract fun isPlaying(): Boolean

    abstract fun getCurrentPosition(): Long

    abstract fun getDuration(): Long

    abstract fun getTcpSpeed(): Long

    abstract fun setLooping(isLooping: Boolean)

    abstract fun setMute(mute: Boolean)

    abstract fun setSpeed(speed: Float)

    abstract fun setVolume(v1: Float, v2: Float)
}
