/*
 * Shows a voice-chat pendant with the speaker's avatar, name, mute state and a timer or "speaking"
 * label. The constructor inflates the layout, wires the tap areas to SpeechViewClickListener and
 * arms the avatar Lottie animation, which starts once the view is attached. Callers then drive the
 * content: refreshContent sets identity and mute state for the local user or another speaker, and
 * updateTime or updateTimeStr fills the duration row. As an IPriorityPendant it offers itself as
 * its only view, with priority 100 at position FOUR, and asks to be shown only while visible.
 */
package com.baidu.live.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.live.component.chat.audio.R
import com.baidu.live.utils.GlobalColorFilterUtils
import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.data.pojo.LiveSpeechData
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.IPriorityPendant
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

@SuppressLint("ViewConstructor")
class VoicePendantView(context: Context, val clickListener: SpeechViewClickListener) :
    FrameLayout(context), IPriorityPendant {
    /**
     * Lazy lookup, so the click listener is attached only on first access, which happens in
     * refreshContent; taps on the name go to onNameClick.
     */
    private val name by lazy {
        findViewById<TextView>(R.id.liveshow_pendant_voice_name).apply {
            setOnClickListener {
                clickListener.onNameClick()
            }
        }
    }
    private val muteTipIcon by lazy {
        findViewById<View>(R.id.liveshow_pendant_voice_mute)
    }
    /**
     * Also lazy; first touched by refreshContent for another speaker or by either update method,
     * and its taps reuse onNameClick just like the name's.
     */
    private val duration by lazy {
        findViewById<TextView>(R.id.liveshow_pendant_voice_duration).apply {
            setOnClickListener {
                clickListener.onNameClick()
            }
        }
    }
    var livePayAudioChatItemBean: LivePayAudioChatItemBean? = null
    private val avatar: SimpleDraweeView
    private val voiceClose: ImageView
    private val avatarLottie: LottieAnimationView

    /**
     * Inflation must come first: every findViewById below searches the children it attaches to
     * this FrameLayout.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.liveshow_audio_chat_pendant, this, true)
        // This only registers an attach listener; playback starts when the view reaches a window.
        avatarLottie = findViewById<LottieAnimationView>(R.id.liveshow_pendant_voice_lottie).also {
            startLottieAnim(it)
        }
        voiceClose = findViewById<ImageView>(R.id.liveshow_pendant_voice_close).apply {
            setImageDrawable(
                createDrawableList(
                    R.drawable.liveshow_audio_chat_pendant_close
                )
            )
            setOnClickListener {
                clickListener.onClose()
            }
        }
        // The whole avatar container, not just the image, sends taps to onAvatarClick.
        findViewById<ViewGroup>(R.id.liveshow_pendant_voice_root_avatar).apply {
            setOnClickListener {
                clickListener.onAvatarClick()
            }
        }
        avatar = findViewById<SimpleDraweeView>(R.id.liveshow_pendant_voice_avatar).apply {
            GlobalColorFilterUtils.invokeGlobalColorFilterMethod(this, false)
            // After the global filter call, any color filter on the current drawable is cleared.
            drawable?.colorFilter = null
        }
    }

    /**
     * Builds a pressed/unpressed selector from one resource: unpressed at full opacity, pressed at
     * 255 * 15 / 100 = 38 in integer math, about 15%.
     */
    private fun createDrawableList(drawableRes: Int): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        var drawable = context.getDrawable(drawableRes)
        if (drawable?.alpha != 255) {
            drawable?.alpha = 255
        }
        stateListDrawable.addState(STATE_NORMAL, drawable)
        // A second, mutated instance is fetched so the pressed alpha below is not set on the
        // normal state's drawable or on the state they share.
        drawable = context.getDrawable(drawableRes)?.mutate()
        stateListDrawable.addState(STATE_PRESSED, drawable?.apply {
            alpha = 255 * 15 / 100
        })
        return stateListDrawable
    }

    /**
     * Makes the animation visible and swaps out any listener from an earlier call, so repeated
     * calls never stack listeners. Each attach reloads the asset and plays it; a failure hides the
     * view. Detaching does nothing, so playback is not stopped here.
     */
    private fun startLottieAnim(lottieView: LottieAnimationView) {
        lottieView.visibility = View.VISIBLE

        // the tag holds the listener registered by a previous call
        lottieView.tag?.let {
            lottieView.removeOnAttachStateChangeListener(it as View.OnAttachStateChangeListener)
        }

        val changeListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                try {
                    lottieView.setAnimation("lottie/liveshow_voice_pendant_avatar_anim.json")
                    lottieView.playAnimation()
                } catch (e: Exception) {
                    lottieView.visibility = View.GONE
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        }

        lottieView.addOnAttachStateChangeListener(changeListener)
        lottieView.tag = changeListener
    }

    companion object {
        /**
         * The negated attribute matches only the unpressed state. A StateListDrawable uses the
         * first entry that matches, so a pressed view skips this entry and falls through to
         * STATE_PRESSED.
         */
        private val STATE_NORMAL = intArrayOf(-android.R.attr.state_pressed)
        private val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)
    }

    override fun getView(): List<View> {
        return listOf(this)
    }

    /**
     * The live state is ignored; the answer depends only on this view's current visibility.
     */
    override fun needShow(state: LiveState): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * An anonymous speaker gets a local placeholder image and anonymityName; otherwise the avatar
     * loads from its URI with nickName. For the local user the close button shows, and muting
     * makes the animation INVISIBLE, which keeps its space. For others the close button and
     * duration are hidden, the name's compound drawables are cleared, and muting makes the
     * animation GONE.
     */
    fun refreshContent(isSelf: Boolean, speechData: LiveSpeechData) {
        if (speechData.isAnonymity) {
            SkinUtils.setImageResource(
                avatar,
                R.drawable.liveshow_voice_pendant_anonymous_head_portrait
            )
            name.text = speechData.anonymityName
        } else {
            avatar.setImageURI(speechData.avatar)
            name.text = speechData.nickName
        }

        if (isSelf) {
            voiceClose.visibility = View.VISIBLE
            if (speechData.isMute) {
                avatarLottie.visibility = View.INVISIBLE
                muteTipIcon?.visibility = View.VISIBLE
            } else {
                muteTipIcon?.visibility = View.GONE
                avatarLottie.visibility = View.VISIBLE
            }
        } else {
            voiceClose.visibility = View.GONE
            duration.visibility = View.GONE
            name.visibility = View.VISIBLE
            if (speechData.isAnonymity) {
                name.text = speechData.anonymityName
            } else {
                name.text = speechData.nickName
            }
            name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            if (speechData.isMute) {
                muteTipIcon?.visibility = View.VISIBLE
                avatarLottie.visibility = View.GONE
            } else {
                muteTipIcon?.visibility = View.GONE
                avatarLottie.visibility = View.VISIBLE
            }
        }
        // Existing rounding params are reused if present. The avatar is always drawn as a circle,
        // with no border in night mode and a 0.5dp border otherwise.
        val roundingParams = avatar.hierarchy.roundingParams
            ?: RoundingParams()
        roundingParams.setRoundAsCircle(true)
        if (LiveSdkRuntime.getLiveContext().isNightMode) {
            roundingParams.borderWidth = 0F
        } else {
            roundingParams.borderWidth =
                DeviceUtil.ScreenInfo.dp2px(context, 0.5f).toFloat()
        }
        // Assigning the params back is what applies the changes to the hierarchy.
        avatar.hierarchy.roundingParams = roundingParams
    }

    /**
     * The time is in milliseconds and is formatted by DateTimeUtils. A paid chat type gets the
     * countdown background; any other type has its background removed.
     */
    fun updateTime(time: Long, currentSelectedPayType: LivePayAudioChatItemBean) {
        duration.visibility = View.VISIBLE
        if (currentSelectedPayType.isPay()) {
            duration.background =
                context.getDrawable(R.drawable.liveshow_pendant_voice_countdown_bg)
        } else {
            duration.setBackgroundResource(0)
        }
        duration.text = DateTimeUtils.convertMs2Str(time)
    }

    /**
     * Replaces the timer with the fixed "speaking" string and removes the background.
     */
    fun updateTimeStr() {
        duration.visibility = View.VISIBLE
        duration.setBackgroundResource(0)
        duration.text = context.getString(R.string.liveshow_audio_chat_speeching)
    }

    override fun getPriority(): Int {
        return 100
    }

    override fun getPosition(): IPriorityPendant.PendantPosition.FOUR {
        return IPriorityPendant.PendantPosition.FOUR
    }

    /**
     * Callbacks from the pendant's tap areas; onNameClick fires for both the name and the duration
     * text.
     */
    interface SpeechViewClickListener {
        fun onAvatarClick()
        fun onClose()
        fun onNameClick()
    }

}
