/*
 * Adapts a CyberPlayer to the AbstractPlayer interface by forwarding playback calls to it and
 * relaying its callbacks to mPlayerEventListener. initPlayer must run before most other methods,
 * because they read the lateinit mMediaPlayer. The listener objects are built once per instance
 * and registered in initPlayer. reset then re-registers the size listener and reapplies the stored
 * looping flag. Failures in prepareAsync and setDataSource reach the listener as onError, while
 * pause, seekTo and stop only print an IllegalStateException.
 */
package com.baidu.fortunecat.videoplayer.widget

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import com.baidu.cyberplayer.sdk.CyberPlayer
import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.fortunecat.videoplayer.listener.PlayerEventListener

/**
 * CyberPlayer播放器封装
 */
class FortuneCatPlayer(context: Context) : AbstractPlayer() {

    /**
     * Assigned only in initPlayer, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMediaPlayer: CyberPlayer
    var context = context

    companion object {
        // 安装内核
        fun installPlayer(context: Context) {
            // The install runs only when isCoreLoaded returns false, so repeated calls skip it.
            if(!CyberPlayerManager.isCoreLoaded(1)) {
                CyberPlayerManager.install(context, "YOUR_CLIENT_ID", null, 1
                    , null, null, null
                )
            }
        }
    }

    override fun setOptions() {
    }

    /**
     * Stored apart from the player so that reset can restore looping after clearing the player.
     */
    private var isLooping = false

    /**
     * 错误监听
     */
    private val onErrorListener =
    object : CyberPlayerManager.OnErrorListener {
        // The what, extra and obj values are dropped, so the listener learns only that an error
        // occurred; returning true reports the error as handled.
        override fun onError(what: Int, extra: Int, obj: Any?): Boolean {
            mPlayerEventListener?.onError()
            return true
        }
    }

    /**
     * 播放完成监听
     */
    private val onCompletionListener =
    object : CyberPlayerManager.OnCompletionListener {
        override fun onCompletion() {
            mPlayerEventListener?.onCompletion()
        }
    }

    /**
     * 视频信息监听
     */
    private val onInfoListener =
    object : CyberPlayerManager.OnInfoListener {
        // Only what and extra are forwarded, obj is discarded, and true is returned in every case.
        override fun onInfo(what: Int, extra: Int, obj: Any?): Boolean {
            mPlayerEventListener?.onInfo(what, extra)

            return true
        }

    }

    /**
     * 视频缓冲进度监听
     */
    private val onBufferingUpdateListener =
    object : CyberPlayerManager.OnBufferingUpdateListener {
        override fun onBufferingUpdate(percent: Int) {
            mPlayerEventListener?.onBufferingUpdate(percent)
        }

    }

    //视频准备完成
    private val onPreparedListener =
    object : CyberPlayerManager.OnPreparedListener {
        override fun onPrepared() {
            mPlayerEventListener?.onPrepared()
        }
    }

    /**
     *  Seek 完成监听。在 setOnSeekCompleteListener 设置后，seekTo 的时候才会回调。
     */
    private val onSeekCompleteListener = { }


    /**
     * 视频宽高变化时，通知监听者新的视频宽高
     */
    private val onVideoSizeChangedListener =
        CyberPlayerManager.OnVideoSizeChangedListener{
            width, height, sarNum, sarDen ->
            val videoWidth=mMediaPlayer.videoWidth
            val videoHeight=mMediaPlayer.videoHeight
            // The event is suppressed when either dimension is zero, so a 0x720 report is never
            // forwarded.
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener?.onVideoSizeChanged(videoWidth, videoHeight)
            }
        }

    override fun getCurrentPosition(): Long {
        return mMediaPlayer.currentPosition.toLong()
    }

    override fun getDuration(): Long {
        return mMediaPlayer.duration.toLong()
    }

    override fun getTcpSpeed(): Long {
        return mMediaPlayer.downloadSpeed
    }

    /**
     * The return type is nullable, but the value is never null once initialized, and calling this
     * before initPlayer throws.
     */
    fun getVideoPlayer(): CyberPlayer? = mMediaPlayer

    override fun initPlayer() {
        mMediaPlayer = CyberPlayer()
        // The player is created before any listener is registered on it.
        setOptions()
        mMediaPlayer.setOnErrorListener(onErrorListener)
        mMediaPlayer.setOnCompletionListener(onCompletionListener)
        mMediaPlayer.setOnInfoListener(onInfoListener)
        mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener)
        mMediaPlayer.setOnPreparedListener(onPreparedListener)
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener)
        mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener)
    }

    override fun isPlaying(): Boolean {
        return mMediaPlayer.isPlaying
    }

    /**
     * An IllegalStateException is printed and swallowed, so an invalid-state pause is a silent
     * no-op for callers.
     */
    override fun pause() {
        try {
            mMediaPlayer.pause()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun prepareAsync() {
        try {
            // Any exception here becomes an onError callback rather than propagating to the
            // caller.
            mMediaPlayer.prepareAsync()
        } catch (e: Exception) {
            mPlayerEventListener?.onError()
        }
    }

    override fun release() {
        mMediaPlayer.release()
    }

    override fun reset() {
        mMediaPlayer.reset()
        // This re-registers the size listener and restores the remembered looping flag after the
        // reset.
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener)
        mMediaPlayer.isLooping = isLooping
        setOptions()
    }

    override fun seekTo(time: Long) {
        try {
            mMediaPlayer.seekTo(time)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun setDataSource(path: String?, headers: Map<String, String>?) {
        try {
            // Any exception from parsing the path or setting the source is reported only through
            // onError.
            val uri: Uri = Uri.parse(path)
            mMediaPlayer.setDataSource(context, uri, headers)
        } catch (e: Exception) {
            mPlayerEventListener?.onError()
        }
    }

    override fun setDataSource(fd: AssetFileDescriptor) {
        try {
            mMediaPlayer.setDataSource(fd.fileDescriptor)
        } catch ( e :Exception) {
            mPlayerEventListener?.onError()
        }
    }

    override fun setDisplay(holder: SurfaceHolder) {
        mMediaPlayer.setDisplay(holder)
    }

    override fun setLooping(isLooping: Boolean) {
        // The flag is saved before it is applied, so a later reset can reapply it.
        this.isLooping = isLooping
        mMediaPlayer.isLooping = isLooping
    }

    override fun setMute(mute: Boolean) {
        mMediaPlayer.muteOrUnmuteAudio(mute)
    }

    override fun setSpeed(speed: Float) {
        mMediaPlayer.setSpeed(speed)
    }

    override fun setSurface(surface: Surface) {
        mMediaPlayer.setSurface(surface)
    }

    override fun setVolume(v1: Float, v2: Float) {
        mMediaPlayer.setVolume(v1, v2)
    }

    override fun start() {
        // This call is not wrapped, so exceptions from start propagate to the caller, unlike stop
        // and pause.
        mMediaPlayer.start()
    }

    override fun stop() {
        try {
            mMediaPlayer.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
