/*
 * Selects a replay video for a live room and hands it to a player. tryPlayback may first swap the
 * replay URL for that of the Q&A card matching the scheme's askId. Then, by template type, it
 * passes the replay info to setVideoSource. setVideoSource skips a URL equal to the last one,
 * takes a player from the callback when none was given, fills a numeric-key map in setupVideoInfo
 * and starts playback. currPlayUrl and playbackBean record the last source, and needSeekCloset
 * reads playbackBean's duration together with the player's position.
 */
package com.baidu.searchbox.live.helper

import android.content.Context
import android.text.TextUtils
import com.baidu.live.arch.ServiceLocator
import com.baidu.searchbox.live.component.service.LiveItemModelListService
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveReplyVideoInfo
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.player.RecyclePlayer
import com.baidu.searchbox.live.player.VideoSetting
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveUtils

/**
 * The callback supplies the player when none is passed in.
 */
class PlaybackHelper(val context:Context, val liveBean: LiveBean, val callback: PlayerComponentCallback? = null) {
    private var player: LivePlayer? = null
    private var playbackBean: LiveReplyVideoInfo? = null
    /**
     * TextUtils.equals treats two nulls as equal, so a null URL is skipped until a non-null one
     * has been set.
     */
    var currPlayUrl: String? = null

    fun tryPlayback(livePlayer : LivePlayer?) {
        player = livePlayer
        var liveReplyInfo = liveBean.liveReplyInfo
        // The first card whose id equals askId wins; clearing ext makes setupVideoInfo store an
        // empty string under key 108.
        if (liveBean.isSchemeHasAskId()) {
            val askId = liveBean.schemeModel?.askId ?: ""
            for (qaCard in liveBean.liveQaCardInfoBeans) {
                if (askId == qaCard.id && liveReplyInfo != null) {
                    liveReplyInfo.videoUrl = qaCard.playerUrl
                    liveReplyInfo.videoInfoBean?.ext = null
                    break
                }
            }
        }

        // Image-text template: plays the replay info when present, otherwise only fetches a
        // player. Star-video template: plays it. Any other template does nothing.
        if (isHalfPlayback()) {
            if (liveReplyInfo != null) {
                setVideoSource(livePlayer, liveReplyInfo)
            } else {
                if (player == null) {
                    player = callback?.getPlayer()
                }
            }
        } else if (isVerticalFullPlayback()) {
            setVideoSource(livePlayer, liveReplyInfo)
        }
    }

    interface PlayerComponentCallback{
        fun getPlayer():LivePlayer?
        fun menuClick()
    }

    private fun setVideoSource(livePlayer: LivePlayer?, replyInfo: LiveReplyVideoInfo?) {
        replyInfo?.let {
            if (TextUtils.equals(currPlayUrl, it.videoUrl)) {
                return
            }
            currPlayUrl = it.videoUrl
            playbackBean = it

            if (LiveUtils.checkPlayUrl(it.videoUrl)) {
                // A player already passed in was stored by tryPlayback; only a missing one is
                // fetched from the callback and configured here.
                if (livePlayer == null) {
                    player = callback?.getPlayer()
                    if (isVerticalFullPlayback()) {
                        player?.setVideoScalingMode(0)
                    }
                    player?.enableOrientationEventHelper()
                }
                (player as? RecyclePlayer)?.let { recyclePlayer ->
                    recyclePlayer.mediaSource.launchInfo = MediaLivePluginLogger.getInstance()
                        .popLaunchInfo(recyclePlayer.mediaSource.roomId)
                }
                // The video info is set before start, so the player begins with this URL and map.
                setupVideoInfo(it)
                player?.start()
            }
        }

    }

    private fun setupVideoInfo(playbackBean: LiveReplyVideoInfo) {
        var setting = VideoSetting()
        val map = setting.map
        // Null title and URL become empty strings, except under key 5, which takes videoUrl as it
        // is.
        map[0] = playbackBean.videoUrl ?: ""
        map[106] = "false"
        map[110] = "false"
        map[1] = playbackBean.title ?: ""
        map[5] = playbackBean.videoUrl
        playbackBean.videoInfoBean?.let {
            map[108] = if (it.ext != null) playbackBean.videoInfoBean.ext.toString() else ""
            map[112] = it.duration ?: ""
        }

        map[301] = "live"
        map[124] = "live_replay_landing"
        map[111] = LiveUtils.buildExtLog(context,liveBean.liveRoomDetailInfo?.roomId.toString()) ?: ""
        // "1" when this room is the first item of the live list
        var canRelay = "0"
        (ServiceLocator.getGlobalService(LiveItemModelListService::class.java)?.liveItemModels)?.let {
            // Room ids are compared as strings; a missing room detail yields "null", which matches
            // only a first model whose roomId is "null".
            if (it.isNotEmpty()) {
                val firstModel = it[0]
                if (firstModel?.roomId == liveBean.liveRoomDetailInfo?.roomId.toString()) {
                    canRelay = "1"
                }
            }
        }
        map[10000] = canRelay
        // Clarity info is applied only when the multirate info contains this replay URL.
        liveBean.liveStreamBean?.multirateInfo?.let { clarityInfo ->
            if (clarityInfo.contentUrl(playbackBean.videoUrl)) {
                setting.setClarityInfo(liveBean.liveStreamBean.multirateInfo)
            }
        }

        player?.setVideoInfo(map)
    }

    private fun isHalfPlayback(): Boolean {
        return liveBean.isImageTextTemplate
    }

    private fun isVerticalFullPlayback(): Boolean {
        return liveBean.isStarVideoTemplate
    }


    /**
     * Returns true when currentPosition is less than 20 ahead of the player's position, or when
     * the duration is under 900. For example, duration "1200", currentPosition 500 and player
     * position 470 give a gap of 30, so the result is false. A missing or unparsable duration
     * counts as 0, so the result is then always true.
     */
    fun needSeekCloset(currentPosition: Int): Boolean {
        val canSeek = (playbackBean?.videoInfoBean?.duration?.toIntOrNull() ?: 0) < 900

        return (currentPosition - (player?.position ?: 0)) < 20 || canSeek
    }
}
