/*
 * Builds the same audio chat bottom-bar entry on the background bar base, adding a Lottie guide
 * animation that replays on a timer. When the animation ends, onAnimationEnd posts runnable on a
 * main-looper handler after audioChatGuideInterval seconds, unless the user has clicked. runnable
 * then plays it again if nothing is playing. The loop runs until a click, an orientation change, a
 * detach or a non-positive interval stops it. render starts it when the chat list or a new chat IM
 * message arrives, but only while the item is not in the more panel.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.data.PreFetchAudioChatList
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUtils

class BbarVoiceItemViewNew @JvmOverloads constructor(context: Context) :
        BaseBgBbarItemView(context), Animator.AnimatorListener {

    private var imSwitch: VoiceSwitch = VoiceSwitch.INIT
    private lateinit var vioceImg: LottieAnimationView
    private lateinit var accelerateVoice: ImageView
    private var accelerateVoiceOpen = false
    /**
     * Seconds between replays, copied from audioChatGuideInterval in render. onAnimationEnd
     * multiplies it by 1000, so 5 gives a 5000 ms wait, and 0 or less stops rescheduling.
     */
    private var intervalTime = 0
    /**
     * Set by onAnimationStart and cleared by end, cancel and detach. startAnimation and runnable
     * check this flag rather than the view's own state.
     */
    private var isAnimating = false //是否正在播放动画
    private var voiceGuideHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * While true, onAnimationEnd schedules no further replay. A click or an orientation change
     * sets it, and a new chat IM message or a detach clears it.
     */
    private var hasClick = false // 点击了语音

    /**
     * Posted by onAnimationEnd. It skips playing if an animation has already started in the
     * meantime.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            if (!isAnimating) {
                startAnimation()
            }
        }
    }

    sealed class VoiceSwitch {
        object INIT : VoiceSwitch()
        object OPEN : VoiceSwitch()
        object CLOSE : VoiceSwitch()
    }

    private fun changeImageSrc() {
        accelerateVoiceOpen = liveStore?.state?.liveBean?.isSupportPayLiveChat ?: false
        if (accelerateVoiceOpen) {
            accelerateVoice.visibility = View.VISIBLE
        } else {
            accelerateVoice.visibility = View.GONE
        }
    }

    private fun initSrc() {
        // Loads the guide animation and its images from assets and registers this view as the
        // listener, whose callbacks drive isAnimating and the replay loop.
        vioceImg.setImageAssetsFolder("lottie/bbar/audiochat/images")
        vioceImg.setAnimation("lottie/bbar/audiochat/liveshow_bottombar_guide_audiochat_new.json")
        vioceImg.addAnimatorListener(this)
        accelerateVoice.setImageResource(R.drawable.liveshow_bottombar_open_accelerate_voice)
        changeImageSrc()
    }

    private fun preLoadAudioNum() {
        if (liveStore != null) {
            val liveId = liveStore?.state?.liveBean?.roomId ?: ""
            val list = PreFetchAudioChatList("1", "", liveId)
            liveStore?.dispatch(LiveAction.RequestAction(list))
        }
    }

    override fun getClickEvent() {
        // Stops the guide: the flag blocks the next reschedule and removeCallbacks drops a replay
        // already waiting. An animation in progress still runs to its end.
        hasClick = true
        voiceGuideHandler?.removeCallbacks(runnable)

        liveStore?.dispatch(LiveAction.BottomBarAction.AudioChatActionClicked)
        accelerateVoiceOpen = liveStore?.state?.liveBean?.isSupportPayLiveChat ?: false
        if (accelerateVoiceOpen) {//付费连麦UBC
            liveStore?.dispatch(LiveAction.TScoreAction.TDouInit)
            liveStore?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatBarClick)
        } else {
            liveStore?.dispatch(LiveAction.CommonbarUbcAction.AudioChatBarClick)
        }
    }

    override fun getIconIdForMore(): Int {
        return if (LiveSdkRuntime.getLiveContext().isNightMode) R.drawable.liveshow_bottom_more_voice_night else R.drawable.liveshow_bottom_more_voice
    }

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
                .inflate(R.layout.liveshow_bottom_bar_voice_item_new_layout, this, true)
    }

    override fun initViews() {
        // Both lateinit views must be found before initSrc uses them.
        vioceImg = findViewById(R.id.itemImae)
        accelerateVoice = findViewById(R.id.accelerateAudioChatIcon)
        initSrc()
    }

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
                // The right divider is hidden in every screen mode except HFull.
                if (state.screen != Screen.HFull) {
                    hideRightDivider()
                }

                imSwitch = VoiceSwitch.INIT
            }
            is LiveAction.VoiceAction.AudioChatListAction -> {
                val groupBean = state.liveBean
                if (groupBean != null) {
                    intervalTime = groupBean.audioChatGuideInterval
                    // Starts the guide only when the item is not in the more panel, the guide is
                    // enabled, the interval is positive and the action's size is not the string
                    // "0".
                    if (!isShowInMore() && groupBean.isAudioChatGuideOpen &&
                            intervalTime > 0 && !TextUtils.equals(state.action.size, "0")) {
                        startAnimation()
                    }
                }
            }

            is LiveAction.VoiceAction.NewAudioChatImAction -> {
                val groupBean = state.liveBean
                if (groupBean != null) {
                    // A new chat message clears an earlier click so the replay loop can run again.
                    // Messages from the current user do not start it.
                    hasClick = false
                    intervalTime = groupBean.audioChatGuideInterval
                    if (!isShowInMore() && !LiveUtils.isSelfByUid(state.action.uid) &&
                            groupBean.isAudioChatGuideOpen && intervalTime > 0) {
                        startAnimation()
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // Resets the switch and cancels a running guide. A replay that is already posted
                // is removed only in onDetachedFromWindow.
                imSwitch = VoiceSwitch.INIT
                stopAnimation()
            }

            is LiveAction.Orientation -> {
                // Cancels a running guide and sets hasClick so no replay follows until a new chat
                // message clears it.
                if (!isShowInMore()){
                    if (isAnimating) {
                        stopAnimation()
                    }
                    hasClick = true
                }
            }
        }
    }

    override fun getViewTitle(): String {
        return "连麦"
    }

    override fun isForHFullScreenUse(): Boolean = false

    override fun onAnimationEnd(animation: Animator?) {
        isAnimating = false
        // Schedules the next replay only while no click has happened and the interval is positive.
        if (!hasClick && intervalTime > 0) {
            voiceGuideHandler?.postDelayed(runnable, intervalTime * 1000L)
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {
        // Clearing the flag lets startAnimation and runnable play the guide again.
        isAnimating = false
    }

    override fun onAnimationStart(animation: Animator?) {
        isAnimating = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears both flags and removes any pending replay so that no callback plays the animation
        // after the view leaves the window.
        isAnimating = false
        hasClick = false
        stopAnimation()
        voiceGuideHandler?.removeCallbacks(runnable)
    }

    fun startAnimation() {
        if (!isAnimating) {
            vioceImg.playAnimation()
        }
    }

    fun stopAnimation() {
        // Acts only while Lottie reports the animation as running. Progress is reset to 0 so the
        // icon shows the animation's start frame.
        if (vioceImg.isAnimating) {
            vioceImg.cancelAnimation()
            vioceImg.progress = 0f
        }
    }
}
