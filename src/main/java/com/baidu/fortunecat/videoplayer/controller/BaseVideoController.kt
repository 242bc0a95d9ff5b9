/*
 * Abstract FrameLayout base for player control overlays. It inflates the subclass layout during
 * construction and forwards playback queries and commands to a MediaPlayerControl. That player
 * must be assigned before any of them run, or the lateinit access throws. It keeps the play and
 * player state codes pushed in by the player. While attached to a window, it registers a
 * connectivity receiver on the host Activity and relays to the listener whether mobile data is
 * connected. It also switches fullscreen by changing Activity orientation together with the
 * player, and formats times for display.
 */
package com.baidu.fortunecat.videoplayer.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.baidu.android.util.devices.NetWorkUtils
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.fortunecat.videoplayer.listener.FirstFrameDisplayListener
import com.baidu.fortunecat.videoplayer.listener.NetworkChangeListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale

/**
 * 视频播放控制控件抽象类，控制播放开始、暂停、错误、播放完毕、播放方向改变等逻辑
 */
abstract class BaseVideoController(
        private var firstFrameDisplayListener: FirstFrameDisplayListener? = null,
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * 设置播放器
     */
    open lateinit var mediaPlayer: MediaPlayerControl
    /**
     * Set through setPlayState; -1 is the error state and 8 is first-frame display, as the
     * comments below state.
     */
    var currentPlayState: Int = 0
    var currentPlayerState: Int = 0
    open var networkChangeListener: NetworkChangeListener? = null
    lateinit var formatBuilder: StringBuilder
    lateinit var formatter: Formatter


    /**
     * Non-null means a receiver was already created, which stops a second registration when the
     * view is attached again.
     */
    private var netChangeReceiver: NetChangeReceiver? = null

    var mShowing = true

    /**
     * Runs before subclass properties are initialized, so a subclass getLayoutId or initView
     * override must not rely on its own fields, and an initView override must call super or
     * formatBuilder stays uninitialized.
     */
    init {
        initView()
    }

    fun setNetWorkChangeListener(netWorkChangeListener: NetworkChangeListener?) {
        networkChangeListener = netWorkChangeListener
    }

    abstract fun getLayoutId(): Int

    /**
     * Kept as one instance, so code that posts and removes it refers to the same object.
     */
    val mFadeOut: Runnable = Runnable {
        hide()
    }


    open fun initView() {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder)
        isClickable = true
        isFocusable = true
    }

    open fun setProgress(): Int {
        return 0
    }

    /**
     *  开始或者暂停
     */
    open fun doPauseResume() {
        // Play state 6 makes the toggle a no-op.
        if (currentPlayState == 6) {
            return
        }
        // -1：出错状态，重新播放
        if (currentPlayState == -1) {
            mediaPlayer.retry()
            return
        }
        // Chooses pause or start from the player's live isPlaying, not from currentPlayState.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.start()
        }
    }

    open fun setPlayState(playState: Int) {
        currentPlayState = playState
        // 8：首帧显示
        if (playState == 8) {
            firstFrameDisplayListener?.onFirstFrameDisplay()
        }
    }

    open fun setPlayerState(playerState: Int) {
        currentPlayerState = playerState
    }

    /**
     * 开始全屏oder退出退屏
     */
    fun doStartStopFullScreen() {
        if (getActivity() != null) {
            try {
                val activity = getActivity()
                // The orientation is requested before the player switches: while fullscreen it
                // moves to sensor portrait and stops fullscreen, otherwise it moves to sensor
                // landscape and starts fullscreen.
                if (mediaPlayer.isFullScreen()) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    mediaPlayer.stopFullScreen()
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    mediaPlayer.startFullScreen()
                }
            } catch (ex: Exception) {
            }
        }
    }

    open fun hide() {}

    open fun show() {}

    /**
     * 获取buffer
     */
    fun getBufferPercentage(): Int {
        return mediaPlayer.getBufferPercentage()
    }

    open fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying()
    }

    open fun isBuffing(): Boolean {
        return mediaPlayer.isBuffing()
    }

    open fun isPreparing(): Boolean{
        return mediaPlayer.isPreparing()
    }

    /**
     * 获取当前进度
     */
    fun getCurrentPosition(): Long {
        return mediaPlayer.getCurrentPosition()
    }

    /**
     * 获取总进度
     */
    fun getDuration(): Long {
        return mediaPlayer.getDuration()
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    private fun registNetReceiver() {
        if (netChangeReceiver == null) {
            val mActivity: Activity? = getActivity()
            netChangeReceiver = NetChangeReceiver()
            // Registered on the Activity, not the view's context, so onDetachedFromWindow
            // unregisters it from that same Activity.
            mActivity?.registerReceiver(netChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registNetReceiver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unRegistNetReceiver()
    }

    fun getCurrentSystemTime(): String {
        return SimpleDateFormat("HH:mm", Locale.CHINA).format(Date())
    }

    private fun unRegistNetReceiver() {
        val mActivity: Activity? = getActivity()
        try {
            // Failures are caught and printed, and the field is cleared only after a successful
            // unregister.
            mActivity?.unregisterReceiver(netChangeReceiver)
            netChangeReceiver = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 格式化时间
     */
    fun stringForTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // Formatter appends to formatBuilder, so the builder is cleared before each call; e.g.
        // 3725000 ms gives 3725 s, which is "1:02:05", and 65000 ms gives "01:05".
        formatBuilder.setLength(0)
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() else formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    inner class NetChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs on every connectivity broadcast and passes true only while a mobile network is
            // connected.
            networkChangeListener?.onNetworkChanged(NetWorkUtils.isMobileNetworkConnected(context))
        }
    }
}
