/*
 * Runs an endless buyer-message ticker: doEnterAnimation fades and slides message_root in and
 * binds the next message, holds it for displayDuration, then doExitAnimation fades it out and
 * drops it, waits intervalDuration and calls doEnterAnimation again. The two pending delayed tasks
 * and the two cached animation sets are shared state, and cancelAnim clears all four to stop the
 * loop on detach, on empty messages, or before a fresh enter. One full cycle with these constants
 * takes 830 + 1360 + 670 + 320 = 3180 ms.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.GoodsDetailMessageEntity
import com.baidu.fortunecat.utils.async.CommonTask
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource

@SuppressLint("ViewConstructor")
class GoodsDetailBuyMessageView: LinearLayout {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        setupView()
    }

    /**
     * Read on each animation callback rather than copied, so replacing or clearing the list takes
     * effect at the next fetch or exit end.
     */
    var messages: List<GoodsDetailMessageEntity>? = null

    /**
     * Enter and exit values are animation durations in milliseconds; display and interval are the
     * delays handed to dispatchMainLoopWork between phases.
     */
    private val enterDuration = 830L
    private val exitDuration = 670L
    private val displayDuration = 1360L
    private val intervalDuration = 320L

    private val enterYDelta = dp2px(45).toFloat()   //向上动画位移量
    private val exitYDelta = dp2px(12).toFloat()    //向下动画位移量

    /**
     * Index of the message last shown; fetchNextMessage advances it before reading, so with three
     * messages starting from 0 the order is 1, 2, 0, 1.
     */
    private var curIndex = 0

    private var enterAnimation: AnimationSet? = null
    private var exitAnimation: AnimationSet? = null
    /**
     * Set when the exit animation ends and runs the next enter; enterTask is set when the enter
     * ends and runs the exit.
     */
    private var exitTask: CommonTask? = null
    private var enterTask: CommonTask? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnim()
    }

    private fun cancelAnim() {
        cancelTask(enterTask)
        cancelTask(exitTask)
        enterAnimation?.cancel()
        exitAnimation?.cancel()
    }

    internal fun doExitAnimation() {
        if (exitAnimation == null) {
            val fadeOut = AlphaAnimation(1f, 0f)    //透明度渐变
            val translateAnim = TranslateAnimation(0f, 0f, 0f, exitYDelta)    //位移
            // This listener sits on the translate part of the set and decides after the fade-out
            // whether the loop continues.
            translateAnim.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    val len = messages?.size ?: 0
                    // Stops only when messages became null or empty after curIndex was last set.
                    if (len == 0) {  //无消息直接退出动画
                        cancelAnim()
                    } else {
                        exitTask = dispatchMainLoopWork({
                            doEnterAnimation()
                        }, intervalDuration)
                    }
                }
            })

            val anim = AnimationSet(true)
            anim.addAnimation(fadeOut)
            anim.addAnimation(translateAnim)
            anim.duration = exitDuration
            // Keeps the faded, shifted state after the exit ends so the old message stays hidden
            // during the interval instead of snapping back.
            anim.fillAfter = true

            exitAnimation = anim
        }
        val root: LinearLayout? = findViewById(R.id.message_root)
        root?.startAnimation(this@GoodsDetailBuyMessageView.exitAnimation)
    }

    private fun fetchNextMessage(): GoodsDetailMessageEntity? {
        val messages = messages
        // A null result makes the enter animation's start callback stop the loop.
        if (messages.isNullOrEmpty()) {
            return null
        }
        // The modulo keeps the index inside the current size even if the list shrank since the
        // last call.
        curIndex = (curIndex + 1) % messages.size
        return messages.getOrNull(curIndex)
    }

    private fun setMessageInfo(message: GoodsDetailMessageEntity) {
        findViewById<TextView>(R.id.tv_content)?.text = message.msg

        // A null or empty avatar uses the local default portrait instead of a network load.
        if (message.avatar.isNullOrEmpty()) {
            findViewById<NetImgView>(R.id.ic_buyer_avatar)?.imageResource =
                    R.mipmap.my_default_portrait
        } else {
            NetImgUtils.mInstance.displayRoundImage(message.avatar,
                    findViewById<NetImgView>(R.id.ic_buyer_avatar),
                    COMMON_IMAGE_PLACEHOLDER_DRAWABLE, dp2px(10))
        }
    }

    private fun setupView() {
        View.inflate(context, R.layout.view_goods_detail_buy_message, this)
        // messages is still null during construction, so the view starts GONE until
        // doEnterAnimation makes it visible.
        this.visibility = if (messages.isNullOrEmpty()) View.GONE else View.INVISIBLE
    }

    /**
     * 进入动画
     */
    fun doEnterAnimation() {
        // Clearing pending tasks first keeps repeated calls from running two overlapping loops.
        cancelAnim()
        this.visibility = View.VISIBLE
        if (enterAnimation == null) {
            val fadeIn = AlphaAnimation(0f, 1f)    //透明度渐变
            val translateAnim = TranslateAnimation(0f, 0f, -enterYDelta, 0f)  //位移
            translateAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationStart(animation: Animation?) {
                    // Binding at animation start changes text and avatar while the view is still
                    // transparent.
                    val msg = fetchNextMessage()
                    if (msg == null) {
                        cancelAnim()
                    } else {
                        setMessageInfo(msg)
                    }
                }

                override fun onAnimationEnd(animation: Animation?) {
                    enterTask = dispatchMainLoopWork({
                        doExitAnimation()
                    }, displayDuration)
                }
            })

            val anim = AnimationSet(true)
            anim.addAnimation(fadeIn)
            anim.addAnimation(translateAnim)
            anim.duration = enterDuration
            enterAnimation = anim
        }
        val root: LinearLayout? = findViewById(R.id.message_root)
        root?.startAnimation(this@GoodsDetailBuyMessageView.enterAnimation)
    }
}
