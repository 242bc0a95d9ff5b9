/*
 * Shows live-room identification messages one at a time in a small box that slides in from the
 * left, stays for a while, then fades out. New messages are added to messageTotalList, and index
 * points at the one being shown. Each step triggers the next: the slide-in ends, a 2-second delay
 * runs, then the box either fades out at once or waits up to 6 seconds. When a fade finishes, the
 * box advances index if another message is waiting; otherwise it clears the list.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.lemon.live.model.LiveChatApplyMessageEntity
import com.baidu.lemon.live.model.LiveMessageEntity

const val MESSAGE_SHOW_SHORT_TIME = 2_000L // 直播间鉴宝展示盒子的时长
const val ANIMATION_DURATION_TIME = 330L // 动画的执行时长
/**
 * Length of the waiting window after the short display, checked once a second by the
 * CountDownTimer for newly added messages.
 */
const val MESSAGE_SHOW_LAST_TIME = 6_000L // 开始监听是否有其它用户申请的时间

/**
 * 鉴宝中的message view
 */
class LiveRoomIdentifyMessageView : LinearLayout {

    private var timer: CountDownTimer? = null
    /**
     * Position in messageTotalList of the message on screen; it only moves forward when a fade-out
     * ends and there is a further entry.
     */
    private var index = 0
    /**
     * True while the waiting timer is running; while it is true, addLatestIdentifyMessageList only
     * appends and leaves it to the timer to notice the new entries.
     */
    private var isCountDown = false
    private var translateAnimation: TranslateAnimation? = null
    private var messageTotalList = mutableListOf<LiveMessageEntity>()
    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private val animatorTranslateListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // The slide-in has finished, so the 2-second display time starts now rather than when
            // the slide began.
            countDownTwoSeconds()
        }

        override fun onAnimationStart(animation: Animation?) {}
    }

    private fun checkHasLatestMessageWhenCountDown() {
        timer?.cancel()
        // Any earlier timer is cancelled first so two waiting windows never run at once.
        timer = object : CountDownTimer(MESSAGE_SHOW_LAST_TIME, 1_000L) {
            override fun onFinish() {
                // No further message arrived within 6 seconds, so the box fades out anyway and the
                // fade listener then clears the list.
                startAlphaAnimation()
                timer?.cancel()
                isCountDown = false
            }

            // size - index > 1 means an entry exists after the current one; for example, index 2
            // with size 4 gives 2 > 1, so the wait ends early and the fade moves on to entry 3.
            override fun onTick(millisUntilFinished: Long) {
                isCountDown = true
                // 判断是否有最新息，如果有的话，关闭
                if (messageTotalList.size - index > 1) {
                    startAlphaAnimation()
                    timer?.cancel()
                    isCountDown = false
                }
            }
        }
        timer?.start()
    }

    private val animatorAlphaListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // The view is hidden before the next message is chosen; startAnimation makes it
            // visible again if one follows.
            visibility = View.GONE
            // 判断是否有最新条目需要展示，有则展示，没有则不处理，重置index
            if (isLatestMessage()) {
                // index must advance before the call so the next message is read from the new
                // position.
                index++
                startAnimation(messageTotalList.getOrNull(index))
            } else {
                // Emptying the list lets the next addLatestIdentifyMessageList call see it as idle
                // and start showing from its first entry again.
                messageTotalList.clear()
                index = 0
                timer?.cancel()
            }
        }

        override fun onAnimationStart(animation: Animation?) {}
    }

    internal fun countDownTwoSeconds() {
        handler?.postDelayed(shortDisplayRunnable, MESSAGE_SHOW_SHORT_TIME)
    }

    private val shortDisplayRunnable = Runnable {
        // With a message already queued, the box skips the waiting window and fades straight to
        // it.
        if (isLatestMessage()) {
            startAlphaAnimation()
        } else {
            checkHasLatestMessageWhenCountDown()
        }
    }

    internal fun isLatestMessage(): Boolean {
        // True when an entry follows the current one; for example, index 0 with size 3 gives 0 <
        // 2.
        return index < messageTotalList.size - 1
    }

    private fun setMessageData(liveMessageIdentify: LiveMessageEntity) {
        if (liveMessageIdentify is LiveChatApplyMessageEntity) {
            val portrait = liveMessageIdentify.userInfo?.portrait
            // With no portrait, the image view keeps whatever the previous message showed, because
            // the same views are reused.
            if (portrait != null) {
                NetImgUtils.getMInstance().displayCircleImage(
                        portrait, this.findViewById(R.id.user_portrait),
                        R.mipmap.my_default_portrait)
            }

            val liveUserNickName = liveMessageIdentify.userInfo?.userName
            // Names longer than 6 characters are cut, so an 8-character name shows its first 6
            // characters followed by "..."; a null name counts as length 0 and sets null text.
            if ((liveUserNickName?.length ?: 0) > 6) {
                findViewById<TextView>(R.id.tv_message_identify_name)
                        ?.text = "${liveMessageIdentify.userInfo?.userName?.substring(0, 6)}..."
            } else {
                findViewById<TextView>(R.id.tv_message_identify_name)
                        ?.text = liveMessageIdentify.userInfo?.userName
            }

            when (liveMessageIdentify.status) {
                LiveChatApplyMessageEntity.StatusType.APPLY -> findViewById<TextView>(
                        R.id.tv_message_identify_type)?.text = "申请鉴宝"
                LiveChatApplyMessageEntity.StatusType.RUNNING -> findViewById<TextView>(
                        R.id.tv_message_identify_type)?.text = "正在与鉴定师连麦鉴宝"
                LiveChatApplyMessageEntity.StatusType.FINISHED -> findViewById<TextView>(
                        R.id.tv_message_identify_type)?.text = "完成鉴宝"
                // NONE leaves the status text from the previous message unchanged.
                LiveChatApplyMessageEntity.StatusType.NONE -> {
                }
            }
        }
    }

    private fun setupView() {
        inflate(context, R.layout.live_room_identify_messge_view_layout, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Hidden until startAnimation shows the first message.
        visibility = GONE
    }

    private fun startAlphaAnimation() {
        val animation = AlphaAnimation(
                1F,
                0F
        )
        animation.duration = ANIMATION_DURATION_TIME
        animation.setAnimationListener(animatorAlphaListener)
        // The fade runs on the inner ll_root, and the outer view is hidden only in the listener
        // when the fade ends.
        findViewById<LinearLayout>(R.id.ll_root)?.startAnimation(animation)
    }

    private fun startAnimation(liveMessageIdentify: LiveMessageEntity?) {
        if (liveMessageIdentify != null) {
            visibility = View.VISIBLE
            setMessageData(liveMessageIdentify)
            // Starts one full own width to the left and moves to its resting place, so the box
            // slides in from the left edge.
            translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1F,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F)
            translateAnimation?.duration = ANIMATION_DURATION_TIME
            translateAnimation?.setAnimationListener(animatorTranslateListener)
            findViewById<LinearLayout>(R.id.ll_root)?.startAnimation(translateAnimation)
        }
    }

    /**
     * 追加消息；不在倒计时中时，从第一条消息开始左滑进入展示
     */
    fun addLatestIdentifyMessageList(messageList: List<LiveMessageEntity>?) {

        if (messageList != null) {
            // The running timer's next tick sees the added entries and ends the wait.
            if (isCountDown) {
                messageTotalList.addAll(messageList)
            } else {
                // An empty list means nothing is being shown, so this is the only case that starts
                // a new sequence; otherwise the running sequence reaches the new entries on its
                // own.
                val wasIdle = messageTotalList.isEmpty()
                messageTotalList.addAll(messageList)
                if (wasIdle) {
                    startAnimation(messageTotalList.firstOrNull())
                }
            }
        }
    }

    /**
     * Stops the animation, pending runnable and timer, and resets the queue, so that nothing keeps
     * advancing once the view has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        translateAnimation?.cancel()
        messageTotalList.clear()
        index = 0
        handler?.removeCallbacks(shortDisplayRunnable)
        timer?.cancel()
        isCountDown = false
    }
}
