/*
 * Plays incoming goods-purchase messages one at a time as a banner. Each message slides in from
 * the left, stays for two seconds and fades out, and the next queued message follows.
 * messageTotalList is the queue and index is the message on screen. The slide-end listener posts
 * shortDisplayRunnable, which fades out at once when newer messages wait and otherwise starts a
 * six-second countdown that checks for arrivals every second. When a fade ends with nothing after
 * the current message, the queue is cleared and the view goes idle, so the next
 * addLatestGoodsMessageList call starts playback again.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.lemon.live.model.LiveGoodsMessageEntity
import com.baidu.lemon.live.model.LiveMessageEntity

/**
 * Used for both the slide-in and the fade-out.
 */
const val ANIMATION_DURATION_TIME = 330L

const val MESSAGE_SHOW_SHORT_TIME = 2000L // 两条消息之间间隔的时长

const val MESSAGE_SHOW_LAST_TIME = 6000L // 等待新消息的最长时长
class LiveRoomGoodsMessageView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    /**
     * Position in messageTotalList of the message now on screen.
     */
    private var index = 0
    /**
     * True while the six-second wait runs; during it, addLatestGoodsMessageList only queues
     * messages and the ticks pick them up.
     */
    private var isCountDown = false
    private var timer: CountDownTimer? = null
    private var translateAnimation: TranslateAnimation? = null
    private var messageTotalList: MutableList<LiveMessageEntity> = ArrayList<LiveMessageEntity>()

    /**
     * 检查有无下一个消息，删除节点
     */
    private fun checkHasLatestMessageWhenCountDown() {
        timer?.cancel()
        // Ticks every 1000 ms, so a newly queued message is noticed within about a second. When
        // the wait ends, the current message fades, and if nothing is queued the fade listener
        // clears the queue.
        timer = object : CountDownTimer(MESSAGE_SHOW_LAST_TIME, 1000) {
            override fun onFinish() {
                startAlphaAnimation()
                timer?.cancel()
                isCountDown = false
            }

            override fun onTick(millisUntilFinished: Long) {
                isCountDown = true
                // This is the same test as isLatestMessage: with size 3 and index 0, 3 − 0 = 3 >
                // 1, so a next message exists.
                if (messageTotalList.size - index > 1) {
                    startAlphaAnimation()
                    timer?.cancel()
                    isCountDown = false
                }
            }
        }

        timer?.start()
    }

    /**
     * 消息显示结束，开启2秒倒计时
     */
    private fun countDownTwoSeconds() {
        // getHandler() returns null while the view is detached, so nothing is posted then.
        handler?.postDelayed(shortDisplayRunnable, MESSAGE_SHOW_SHORT_TIME)
    }

    private val shortDisplayRunnable = Runnable {
        // True means more messages wait after the current one, so it fades right away instead of
        // waiting.
        if (isLatestMessage()) {
            startAlphaAnimation()
        } else {
            checkHasLatestMessageWhenCountDown()
        }
    }

    private val animatorTranslateListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            countDownTwoSeconds()
        }

    }

    private val animatorAlphaListener = object : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Hides the whole view between messages; the next startAnimation makes it visible
            // again.
            visibility = View.GONE
            if (isLatestMessage()) {
                index += 1
                startAnimation(messageTotalList.getOrNull(index))
            } else {
                // The last message is done, so the queue resets and a later add starts again from
                // index 0.
                messageTotalList.clear()
                index = 0
                timer?.cancel()
            }

        }
    }

    /**
     * 判断当前消息之后是否还有消息
     */
    private fun isLatestMessage(): Boolean = index < messageTotalList.size - 1

    private fun setMessageData(entity: LiveMessageEntity) {
        if (entity is LiveGoodsMessageEntity) {
            // Names longer than 6 characters are cut: an 8-character name shows its first 6
            // characters plus "...". A null name counts as length 0.
            if ((entity.userInfo?.userName?.length ?: 0) > 6) {
                findViewById<TextView>(R.id.tv_message_goods_buy_name)?.text = "${entity.userInfo?.userName?.substring(0, 6)}..."
            } else {
                findViewById<TextView>(R.id.tv_message_goods_buy_name)?.text = entity.userInfo?.userName
            }
            // Any other status leaves the previous message's action text in place.
            when (entity.status) {
                LiveGoodsMessageEntity.StatusType.ORDER -> {
                    findViewById<TextView>(R.id.tv_message_goods_type)?.text = "下单啦"
                }
                LiveGoodsMessageEntity.StatusType.PAY -> {
                    findViewById<TextView>(R.id.tv_message_goods_type)?.text = "购得宝贝"
                }
                LiveGoodsMessageEntity.StatusType.DETAIL -> {
                    findViewById<TextView>(R.id.tv_message_goods_type)?.text = "正在去买"
                }
                else -> {
                }
            }

        }
    }

    private fun setupView() {
        View.inflate(context, R.layout.live_room_goods_messge_view_layout, this)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The view starts hidden until the first message plays.
        visibility = View.GONE
    }

    private fun startAlphaAnimation() {
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = ANIMATION_DURATION_TIME
        anim.setAnimationListener(animatorAlphaListener)
        // Animates the inner root; the fade listener hides the whole view when the fade ends.
        findViewById<LinearLayout>(R.id.ll_root)?.startAnimation(anim)
    }

    private fun startAnimation(entity: LiveMessageEntity?) {
        // A null entity, such as an index past the end, does nothing and leaves the view as it is.
        if (entity != null) {
            visibility = View.VISIBLE
            setMessageData(entity)
            // Slides horizontally from one own-width to the left into its resting place.
            translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f)
            translateAnimation?.duration = ANIMATION_DURATION_TIME
            translateAnimation?.setAnimationListener(animatorTranslateListener)
            findViewById<LinearLayout>(R.id.ll_root)?.startAnimation(translateAnimation)
        }

    }

    fun addLatestGoodsMessageList(messageList: List<LiveGoodsMessageEntity>?) {
        if (messageList != null) {
            if (isCountDown) {
                messageTotalList.addAll(messageList)
            } else {
                // Only an empty queue means nothing is playing, so only then does playback start
                // from the first message; otherwise the running sequence reaches the new ones.
                val wasIdle = messageTotalList.isEmpty()
                messageTotalList.addAll(messageList)
                if (wasIdle) {
                    startAnimation(messageTotalList.firstOrNull())
                }
            }
        }
    }

    /**
     * 清除列表
     */
    fun clearGoodsMessageList() {
        // Cancels the pending hold and countdown and hides the view, so the next add starts again
        // from index 0.
        messageTotalList.clear()
        index = 0
        handler?.removeCallbacks(shortDisplayRunnable)
        timer?.cancel()
        visibility = View.GONE
        isCountDown = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Also drops queued messages and pending callbacks, so nothing runs on a detached view.
        translateAnimation?.cancel()
        messageTotalList.clear()
        index = 0
        handler?.removeCallbacks(shortDisplayRunnable)
        timer?.cancel()
        isCountDown = false
    }
}
