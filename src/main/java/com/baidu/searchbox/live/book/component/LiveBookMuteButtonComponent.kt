/*
 * Provides an ImageView button that toggles the player's global mute and follows the system
 * volume. initComponent builds a 16dp button and calls sycVideoMute, which treats the player as
 * muted if its mute flag is set or the volume is zero. The button is visible only while
 * isPanelShowing is true, and a muted button also needs the player not to be complete, in error or
 * stopped. Volume-change events update the icon, and they call switchVolumeMode when the volume
 * disagrees with the mute state. switchVolumeMode flips global mute and broadcasts a sync event to
 * every player session.
 */
package com.baidu.searchbox.live.book.component

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.book.utils.LiveBookPlayerUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.player.BDVideoPlayer
import com.baidu.searchbox.player.component.AbsComponent
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.session.VideoSessionManager

open class LiveBookMuteButtonComponent : AbsComponent(), View.OnClickListener {

    var muteButton: ImageView? = null
    /**
     * Tracks the parent panel's visibility and is reset to false on control_event_start.
     */
    var isPanelShowing = false

    override fun getContentView(): View? {
        return muteButton
    }

    /**
     * Reads the global player mute flag, so every player shares this state.
     */
    override fun isMute(): Boolean {
        return BDVideoPlayer.isGlobalMute()
    }

    override fun initComponent() {
        if (muteButton == null) {
            muteButton = ImageView(context)
        }
        muteButton?.apply {
            val wh = BdUtilHelper.dip2px(context, 16f)
            layoutParams = ViewGroup.LayoutParams(wh, wh)
            setOnClickListener(this@LiveBookMuteButtonComponent)
        }

        sycVideoMute()
    }

    open fun sycVideoMute() {
        // The combined result is written back to the player so the player, the icon and the
        // visibility agree from the start.
        var mute = videoPlayer.isMute() || (LiveBookPlayerUtils.getVolume(context) <= 0)
        videoPlayer.setMuteMode(mute)
        setMuteIcon(mute)
        setMuteVisibility()
    }

    override fun onEventNotify(event: VideoEvent) {
        when (event.action) {
            "control_event_start" -> {
                isPanelShowing = false
                setMuteVisibility()
            }

            "system_event_volume_changed" -> {
                // Volume changes are ignored once the player is stopped or complete.
                if (videoPlayer.isStop || videoPlayer.isComplete) {
                    return
                }

                // extra 5 carries the new system volume
                var volume = event.getIntExtra(5)
                if (volume > 0) {
                    setMuteIcon(false)
                } else {
                    setMuteIcon(true)
                }

                var isMute: Boolean = isMute()
                // For example, if the player is muted and the volume rises to 3, it unmutes. If
                // the player is unmuted and the volume drops to 0, it mutes. A zero volume while
                // already muted only updates the icon.
                if ((isMute && volume > 0) || (!isMute && volume == 0)) {
                    switchVolumeMode()
                    setMuteVisibility()
                }
                return
            }
        }
    }

    override fun onParentVisibleChanged(visibility: Int) {
        isPanelShowing = (visibility == View.VISIBLE)
        setMuteVisibility()
    }

    /**
     * An unmuted button follows the panel alone, while a muted button also requires
     * shouldShowMute.
     */
    private fun setMuteVisibility() {
        if (isMute()) {
            if (shouldShowMute() && isPanelShowing) {
                muteButton?.visibility = View.VISIBLE
            } else {
                muteButton?.visibility = View.GONE
            }
        } else {
            if (isPanelShowing) {
                muteButton?.visibility = View.VISIBLE
            } else {
                muteButton?.visibility = View.GONE
            }
        }
    }

    open fun shouldShowMute(): Boolean {
        if (!videoPlayer.isComplete && !videoPlayer.isError && !videoPlayer.isStop) {
            return true
        }
        return false
    }

    open fun switchVolumeMode() {
        var isMode = isMute()
        // Unmuting at zero volume first raises the volume to 35% of the maximum, truncated. For
        // example, a maximum of 15 gives 5.25, which becomes 5.
        if (isMode && LiveBookPlayerUtils.getVolume(context) == 0) {
            val maxVolume = LiveBookPlayerUtils.getMaxVolume(context)
            val volume = (maxVolume * 0.35).toInt()
            LiveBookPlayerUtils.setVolume(context, volume)
        }

        isMode = !isMode
        setMuteIcon(isMode)
        // Global mute is set before the broadcast so other players read the new value when they
        // sync.
        videoPlayer.setGlobalMuteMode(isMode)
        VideoSessionManager.getInstance().sendEventToAll(LayerEvent.obtainEvent("action_mute_sync_to_all_player"))
    }

    private fun setMuteIcon(isMute: Boolean = false) {
        if (isMute) {
            muteButton?.apply {
                setImageResource(R.drawable.liveshow_videoplayer_mute_on)
            }

        } else {
            muteButton?.apply {
                setImageResource(R.drawable.liveshow_videoplayer_mute_off)
            }
        }
    }

    /**
     * Only clicks on the mute button toggle the mode.
     */
    override fun onClick(v: View?) {
        if (v == muteButton) {
            switchVolumeMode()
        }
    }
}
