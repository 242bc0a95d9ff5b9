/*
 * Declares the operations a live-stream video player offers: creating it for a context and URI,
 * handing out its view, and controlling playback. It also covers the data source, position and
 * duration in milliseconds, audio mute, decode and scaling modes, and a first-frame callback.
 */
package com.baidu.lemon.live.ability

import android.content.Context
import android.net.Uri
import android.view.View

/**
 * 视频播放器
 */
interface ILiveVideoPlayer{

    /**
     * 创建播放器
     */
    fun create(context: Context, uri: Uri)

    /**
     * Returns the view that renders the video. It is nullable, so callers must handle getting no
     * view.
     */
    fun getPlayerView(): View?

    /**
     * 播放当前加载视频
     */
    fun start()

    /**
     * 暂停当前播放视频
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 释放播放器
     */
    fun release()

    /**
     * 设置单个视频源
     */
    fun setDataSource(uri: Uri)


    /**
     * 设置单个视频源以及该视频源的请求头
     */
    fun setDataSource(uri: Uri, headers: Map<String, String>)

    /**
     * Nullable, so a player may report no current source.
     */
    fun getDataSource(): Uri?

    /**
     * 获取视频时长，单位为毫秒数
     */
    fun getDuration(): Long

    /**
     * 获取当前视频播放的进度，单位为毫秒数
     */
    fun getCurrentPosition(): Long


    /**
     * 移动进度跳转到指定的时间，单位为毫秒数
     */
    fun seekTo(msec: Long)

    /**
     * 声音静音或非静音
     */
    fun muteOrUnmuteAudio(mute: Boolean)

    /**
     * 设置解码模式
     */
    fun setDecodeMode(mode: Int)

    /**
     * 配置画面缩放模式
     */
    fun setVideoScalingMode(mode: Int)

    /**
     * 首帧回调
     */
    fun callbackFirstFrame(callback: () -> Unit)

    /**
     * 是否在播放
     */
    fun isPlaying(): Boolean

}
