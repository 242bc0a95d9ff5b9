/*
 * Plays a live stream through the shared universal player while meeting the live player interface
 * the live room uses. Kernel info events reach registered info listeners in onInfo, and progress
 * updates reach progress listeners only through the wrapper that setPlayerListener installs. As a
 * result, progress listeners hear nothing until that method has been called. start needs a URL
 * supplied earlier through setVideoInfo, and stop and release tear down the progress helper and
 * report statistics. Every internal pause records whether the user caused it, and resume(false)
 * checks that flag before restarting playback.
 */
package com.baidu.fortune.live.player

import android.content.Context
import android.text.TextUtils

import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.player.UniversalPlayer
import com.baidu.searchbox.player.callback.IVideoPlayerCallback
import com.baidu.searchbox.player.layer.BaseKernelLayer
import com.baidu.searchbox.player.utils.MainThreadUtil

open class BDLivePlayer(roomId: String) : UniversalPlayer(null, BaseKernelLayer("NormalVideoKernel"), roomId),
    LivePlayer {

    /**
     * An ArrayList, so a listener added twice gets each update twice and one remove call drops
     * only one copy. The list is read at dispatch time, so listeners added later still get
     * updates.
     */
    private var listenerList = ArrayList<LivePlayer.OnProgressChangeListener>()

    /**
     * A set, so adding the same listener twice still delivers each event to it only once.
     */
    private val onInfoCbList = mutableSetOf<LivePlayer.OnInfoListener>()

    /**
     * Set on every pause that goes through pauseInternal. resume(false) leaves playback paused
     * while it is true.
     */
    private var isUserPaused = false

    override fun addOnInfoListener(onInfoListener: LivePlayer.OnInfoListener) {
        onInfoCbList.add(onInfoListener)
    }

    override fun addProgressListener(listener: LivePlayer.OnProgressChangeListener) {
        listenerList.add(listener)
    }

    override fun checkMode(mode: String) =
        TextUtils.equals(mCurrentMode, mode)

    /**
     * Audio focus is requested after the base class starts playback, each time this runs,
     * including from start.
     */
    override fun doPlay() {
        super.doPlay()
        requestAudioFocus()
    }

    /**
     * Only the key "getUri" yields a value (the current task URL). Every other key yields null.
     */
    override fun getInfo(key: Any, data: Any?, cb: LivePlayer.InfoCallback?): Any? {
        val result = if (key == "getUri") {
            mVideoTask.videoUrl
        } else null
        // The callback receives code 0 and the result synchronously, before the same value is
        // returned.
        cb?.onResult(0, result)
        return result
    }

    override fun getPlayerStageType() = 8

    override fun imCloseTimeStatistics() {
        val info = HashMap<String, String>()
        info["type"] = 20487.toString()
        info["im_close_time"] = System.currentTimeMillis().toString()
        this.setExternalInfo("statistics_info", info)
    }

    override fun onAudioFocusChanged(focusChange: Int) {
        onAudioFocusedChanged(focusChange)
    }

    /**
     * Listeners see each event before the base class handles it, but the return value comes only
     * from the base class.
     */
    override fun onInfo(what: Int, extra: Int, obj: Any?): Boolean {
        onInfoCbList.forEach {
            it.onInfo(what, extra, obj)
        }
        return super.onInfo(what, extra, obj)
    }

    override fun pause(pauseType: Int) {
        mVideoSession.controlEventTrigger.pause(pauseType)
        mKernelLayer?.pause()
        statDispatcher.pause()
    }

    override fun pauseInternal(isUserClick: Boolean) {
        super.pauseInternal(isUserClick)
        // Runs after the base pause, so the user flag is recorded and the control trigger, kernel
        // and statistics are paused again through the proxy path.
        pauseInternal(isUserClick, true)
    }

    override fun release() {
        // Stop statistics are reported after the base release, and only progress listeners are
        // cleared here.
        super.release()
        stopTimeStatistics()
        listenerList.clear()
        mProgressHelper?.cancel()
    }

    override fun removeOnInfoListener(onInfoListener: LivePlayer.OnInfoListener) {
        onInfoCbList.remove(onInfoListener)
    }

    override fun removeProgressListener(listener: LivePlayer.OnProgressChangeListener) {
        listenerList.remove(listener)
    }

    override fun resetDefaultSwitchHelper() {

    }

    override fun resume() {
        super.resume()
        mProgressHelper?.start()
    }

    override fun resume(isForce: Boolean) {
        // Does nothing unless paused. The forced path calls the base resume directly, so it does
        // not restart the progress helper the way resume() does.
        if (isPause()) {
            if (isForce) {
                super.resume()
                return
            }

            // A pause the user caused blocks a non-forced resume.
            if (!isUserPaused) {
                resume()
            }
        }
    }

    override fun saveProgressToDb() {

    }

    override fun seekTo(msec: Int, seekmode: Int) {
        mVideoSession.controlEventTrigger.seekToMs(msec)
    }

    override fun setExtInfoStatistics(map: HashMap<String, String>?) {
        super<LivePlayer>.setExtInfoStatistics(map)
    }

    override fun setMode(mode: String) {
        this.mCurrentMode = mode
    }

    override fun setPlayerListener(callback: IVideoPlayerCallback?) {
        // Installs a wrapper even when callback is null, so progress listeners are still fed.
        super.setPlayerListener(object : IVideoPlayerCallback {
            override fun goBackOrForeground(isForeground: Boolean) {
                callback?.goBackOrForeground(isForeground)
            }

            override fun onBufferEnd() {
                callback?.onBufferEnd()
            }

            override fun onBufferStart() {
                callback?.onBufferStart()
            }

            override fun onEnd(endType: Int) {
                callback?.onEnd(endType)
            }

            override fun onError(what: Int, extra: Int, message: String?) {
                callback?.onError(what, extra, message)
            }

            override fun onInfo(what: Int, extra: Int) {
                callback?.onInfo(what, extra)
            }

            override fun onNetworkSpeedUpdate(speed: Int) {
                callback?.onNetworkSpeedUpdate(speed)
            }

            override fun onPause() {
                callback?.onPause()
            }

            override fun onPrepared() {
                callback?.onPrepared()
            }

            override fun onResume() {
                callback?.onResume()
            }

            override fun onSeekEnd() {
                callback?.onSeekEnd()
            }

            override fun onStart() {
                callback?.onStart()
            }

            override fun onUpdateProgress(currentMs: Int, durationMs: Int, extra: Int) {
                callback?.onUpdateProgress(currentMs, durationMs, extra)
                // Listeners are notified after the external callback, in the order they were
                // added.
                listenerList.forEach {
                    it.onUpdateProgress(currentMs, durationMs, extra)
                }
            }

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
                callback?.onVideoSizeChanged(videoWidth, videoHeight)
            }

        })
    }

    override fun setVideoInfo(videoInfo: HashMap<Int, String>?) {
        // A null map is ignored without reporting anything.
        val url = videoInfo ?: return
        // The block, including the statistics report, runs only when key 0 maps to a non-null
        // value. An empty string skips setVideoUrl but still reports.
        url[0]?.let {
            if (!TextUtils.isEmpty(it)) {
                setVideoUrl(it)
            }
            val extInfo = HashMap<String, String>()
            extInfo["type"] = 20487.toString()
            extInfo["bd_live"] = getLiveType()

            // The entry is removed from the caller's map. For example, {0:"u", 10000:"x"} reports
            // first_jump "x" and leaves {0:"u"}, so a repeat call does not report it again.
            if (videoInfo.contains(10000)) {
                videoInfo.remove(10000)?.let {
                    extInfo["first_jump"] = it
                }
            }

            setExternalInfo("statistics_info", extInfo)
        }
    }

    override fun setupPlayer(context: Context?, kernelLayer: BaseKernelLayer?) {
        super.setupPlayer(context, kernelLayer)
        // The option is set only when a kernel layer is passed, after the base setup has run.
        kernelLayer?.setOption("enable-sei-data-notification", "1")
        this.layerContainer.isClickable = false
    }

    override fun setupPlugin(context: Context) {
        super.setupPlugin(context)
    }

    override fun start() {
        val url = mVideoTask.videoUrl
        // Does nothing when the URL is null or empty, so setVideoInfo must supply one first.
        if (!url.isNullOrEmpty()) {
            doPlay()
            mProgressHelper?.start()
        }
    }

    override fun stop() {
        super.stop()
        mProgressHelper?.cancel()
        stopTimeStatistics()
    }

    override fun stopTimeStatistics() {
        val info = HashMap<String, String>()
        info["type"] = 20513.toString()
        info["stop_time"] = System.currentTimeMillis().toString()
        this.setExternalInfo("statistics_info", info)
    }

    private fun pauseInternal(isUserClick: Boolean, proxy: Boolean) {
        isUserPaused = isUserClick
        // With proxy false, the base pause handles it. Otherwise the trigger, kernel and
        // statistics are paused directly, but only when a kernel layer exists.
        if (!proxy) {
            super.pauseInternal(isUserClick)
            return
        }
        mKernelLayer?.apply {
            mVideoSession.controlEventTrigger.pause(isUserClick)
            pause()
            statDispatcher.pause()
        }
    }

    private fun onAudioFocusedChanged(focusChange: Int) {
        // A muted player ignores focus changes entirely. Handling is posted to the UI thread, and
        // codes other than the three below are ignored.
        if (isPlayerMute()) {
            return
        }
        MainThreadUtil.runOnUiThread(object : Runnable {
            override fun run() {
                when (focusChange) {
                    -2 -> {
                        if (isPlaying()) {
                            pause(2)
                        }
                        // This case only clears the focus flag, whereas the -1 case abandons
                        // focus.
                        mHasAudioFocus = false
                    }
                    -1 -> {
                        if (isPlaying()) {
                            pause(2)
                        }
                        abandonAudioFocus()
                    }
                    1 -> {
                        // Resumes only a paused player that is in the foreground, using resume()
                        // so the progress helper restarts.
                        if (isPause() && isForeground()) {
                            resume()
                        }
                    }
                }
            }
        })
    }

    /**
     * Sent as "bd_live" in every setVideoInfo statistics report. Subclasses override it.
     */
    open fun getLiveType() = "1"
}
