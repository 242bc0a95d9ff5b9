/*
 * Starts a replay video described by a LiveReplyVideoInfo on a LivePlayer that is either passed in
 * or obtained from the callback. tryPlayback is the entry point: it stores the given player, then
 * setVideoSource skips repeated or unusable URLs, sets up a player taken from the callback, and
 * has setupVideoInfo fill the player's info map before start is called. currPlayUrl is shared
 * state that turns a second call for the same URL into a no-op.
 */
package com.baidu.searchbox.live.helper

import android.content.Context
import android.text.TextUtils

import com.baidu.searchbox.live.data.pojo.LiveReplyVideoInfo
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.player.VideoSetting
import com.baidu.searchbox.live.utils.LiveUtils

class PrePlaybackHelper(val context: Context, val playbackInfo: LiveReplyVideoInfo?, val callback: PlayerComponentCallback? = null) {
    private var player: LivePlayer? = null
    var currPlayUrl: String? = null
    /**
     * 是否是竖版全屏回放
     * screen : 0 竖屏
     * template : 1 全屏模版
     */
    private fun isVerticalFullPlayback(): Boolean = playbackInfo != null && playbackInfo.screen == 0 && playbackInfo != null && playbackInfo.template == 1

    private fun setVideoSource(playbackPlayer: LivePlayer?, replayInfo: LiveReplyVideoInfo?) {
        if (replayInfo == null) {
            return
        }
        // TextUtils.equals treats two nulls as equal, so with nothing played yet and a null
        // videoUrl the method returns here.
        if (TextUtils.equals(currPlayUrl, replayInfo.videoUrl)) {
            return
        }
        currPlayUrl = replayInfo.videoUrl
        if (!LiveUtils.checkPlayUrl(playbackInfo?.videoUrl)) {
            return
        }
        // A caller-supplied player was already stored by tryPlayback and is used as is; only a
        // player taken from the callback gets the scaling mode and orientation setup.
        if (playbackPlayer == null) {
            player = callback?.getPlayer()
            if (isVerticalFullPlayback()) {
                player?.setVideoScalingMode(0)
            }
            player?.enableOrientationEventHelper()
        }
        setupVideoInfo(replayInfo)
        player?.start()
    }

    private fun setupVideoInfo(replayInfo: LiveReplyVideoInfo) {
        val videoInfo = VideoSetting().map
        videoInfo[0] = replayInfo.videoUrl ?: ""
        videoInfo[106] = "false"
        videoInfo[110] = "false"
        videoInfo[5] = replayInfo.videoUrl
        videoInfo[1] = replayInfo.title ?: ""
        replayInfo.videoInfoBean?.apply {
            if (ext != null) {
                videoInfo[108] = ext.toString()
            } else {
                videoInfo[108] = ""
            }
            videoInfo[112] = duration ?: ""
        }
        videoInfo[124] = "live_replay_landing"
        videoInfo[301] = "live"
        // The room id becomes its string form or an empty string, and a null result from
        // buildExtLog is stored as an empty string.
        videoInfo[111] = LiveUtils.buildExtLog(context, playbackInfo?.roomId?.let {
            it.toString()
        } ?: "") ?: ""

        player?.setVideoInfo(videoInfo)
    }

    fun tryPlayback(playbackPlayer: LivePlayer?) {
        player = playbackPlayer
        playbackInfo?.let {
            setVideoSource(playbackPlayer, it)
        } ?: run {
            if (playbackPlayer == null) {
                player = callback?.getPlayer()
            }
        }
    }

    interface PlayerComponentCallback {
        fun getPlayer(): LivePlayer?
        fun menuClick()
    }
}
