/*
 * Builds the bottom-bar item for the live room's audio chat entry on top of the cloud-icon bar
 * base. needShow decides visibility from a three-state switch. In INIT it follows the room data
 * flag, and setSwitch forces OPEN or CLOSE until render sets it back to INIT on a room load or a
 * detach. Clicks and room loads become store dispatches. A second icon shows only when the room
 * supports paid chat.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.baidu.searchbox.live.data.PreFetchAudioChatList
import com.baidu.searchbox.live.data.pojo.LiveCloudIconConfig
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R

class BbarVoiceItemView @JvmOverloads constructor(context: Context) :
    BaseCloudIconBbarItemView(context) {

    /**
     * Override read by needShow. It stays INIT until setSwitch is called, and render returns it to
     * INIT on ResSuccess and Detach.
     */
    private var imSwitch: VoiceSwitch = VoiceSwitch.INIT

    private lateinit var accelerateVoice: ImageView
    private var accelerateVoiceOpen = false

    sealed class VoiceSwitch {
        object INIT : VoiceSwitch()
        object OPEN : VoiceSwitch()
        object CLOSE : VoiceSwitch()
    }

    /**
     * Reads isSupportPayLiveChat from the current store state on each call, so the extra icon
     * follows the latest room data. A missing store or bean counts as false and hides the icon.
     */
    private fun changeImageSrc() {
        accelerateVoiceOpen = liveStore?.state?.liveBean?.isSupportPayLiveChat ?: false
        if (accelerateVoiceOpen) {
            accelerateVoice.visibility = View.VISIBLE
        } else {
            accelerateVoice.visibility = View.GONE
        }
    }

    private fun initSrc() {
        accelerateVoice.setImageResource(R.drawable.liveshow_bottombar_open_accelerate_voice)
        changeImageSrc()
    }

    /**
     * Requests the audio chat list for the current room. Without a store nothing is sent, and a
     * missing room id is sent as an empty string.
     */
    private fun preLoadAudioNum() {
        if (liveStore != null) {
            val liveId = liveStore?.state?.liveBean?.roomId ?: ""
            val list = PreFetchAudioChatList("1", "", liveId)
            liveStore?.dispatch(LiveAction.RequestAction(list))
        }
    }

    override fun getClickEvent() {
        liveStore?.dispatch(LiveAction.BottomBarAction.AudioChatActionClicked)
        // Read again after the click dispatch so that the click report chooses the paid or the
        // plain event from the current room flag.
        accelerateVoiceOpen = liveStore?.state?.liveBean?.isSupportPayLiveChat ?: false
        if (accelerateVoiceOpen) {//付费连麦UBC
            liveStore?.dispatch(LiveAction.TScoreAction.TDouInit)
            liveStore?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatBarClick)
        } else {
            liveStore?.dispatch(LiveAction.CommonbarUbcAction.AudioChatBarClick)
        }
    }

    override fun getCloudIconCode(): String? = LiveCloudIconConfig.CLOUDICON_VOICE

    override fun getIconIdForMore(): Int {
        return if (LiveSdkRuntime.getLiveContext().isNightMode) R.drawable.liveshow_bottom_more_voice_night else R.drawable.liveshow_bottom_more_voice
    }

    override fun getItemSrcId(): Int = R.drawable.liveshow_bottombar_voice

    /**
     * Uses the PRIORITY_VOICE entry of the room's bottomBarPriority map. For example,
     * {PRIORITY_VOICE=80} gives 80. A non-empty map without that key gives 0, and a null or empty
     * map falls through to 60.
     */
    override fun getPriority(): Long {
        liveStore?.state?.let { state ->
            if (state is LiveState) {
                state.liveBean?.bottomBarPriority
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { return it["PRIORITY_VOICE"] ?: 0 }
            }
        }
        return 60
    }

    override fun getType(): IBottomPriorityBar.BarType = IBottomPriorityBar.BarType.LINE

    override fun inflateLayout(): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.liveshow_bottom_bar_voice_item_layout, this, true)
    }

    override fun initViews() {
        super.initViews()
        // The lateinit icon must be bound before initSrc, which sets its image and visibility.
        accelerateVoice = findViewById(R.id.accelerateAudioChatIcon)
        initSrc()
        hideRightDivider()
    }

    override fun isForHFullScreenUse(): Boolean = false

    /**
     * Playback rooms never show the item, whatever the switch holds.
     */
    override fun needShow(state: LiveState): Boolean {
        if (state.liveBean?.isPlaybackStatus == true) {
            return false
        }
        return when (imSwitch) {
            VoiceSwitch.INIT -> state.liveBean?.isSwitchAudioChat ?: false
            VoiceSwitch.OPEN -> true
            VoiceSwitch.CLOSE -> false
        }
    }

    fun setSwitch(voiceSwitch: Boolean) {
        imSwitch = if (voiceSwitch) {
            VoiceSwitch.OPEN
        } else {
            VoiceSwitch.CLOSE
        }
        notifyRefresh()
    }

    override fun render(state: LiveState) {
        super.render(state)
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                preLoadAudioNum()
                changeImageSrc()
                // Reset after the room reload so that a forced OPEN or CLOSE from setSwitch does
                // not carry over to the new room data.
                imSwitch = VoiceSwitch.INIT
            }
            is LiveAction.CoreAction.Detach -> {
                imSwitch = VoiceSwitch.INIT
            }
        }
    }

    override fun getViewTitle(): String {
        return "连麦"
    }

}
