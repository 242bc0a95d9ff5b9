/*
 * Shows a single question bubble with a day or night icon and reports taps on it to `listener`
 * with the question's id. Two flags control it: `bubbleEnable`, set from outside, and `isShowing`,
 * which stays true from `executeInto` until `executeOuter`. While `isShowing` is true, further
 * `executeInto` calls are ignored. `setGone` and `setBubbleEnable(false)` only hide the view, so
 * `showBubbleView` can bring back the same bubble later. The rounding of the bubble's corners is
 * chosen after layout, from how many lines the text wraps to.
 */
package com.baidu.searchbox.live.qa.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils

class LiveAskAnswerBubbleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle), ReduxView<LiveState> {

    /**
     * Cleared only by `executeOuter`; hiding the view leaves it set, which is what lets
     * `showBubbleView` restore the bubble.
     */
    private var isShowing = false
    var listener: (OnClickListener)? = null
    /**
     * Updated only when `executeInto` actually shows a bubble, so a tap always reports the
     * question currently displayed.
     */
    private var questionId: String = ""
    private lateinit var mBubbleIcon: ImageView
    private lateinit var mBubbleTvMsgContent: TextView
    private lateinit var mRootView: View
    /**
     * Starts false, so `executeInto` does nothing until `setBubbleEnable(true)` is called.
     */
    private var bubbleEnable = false

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_ask_answer_bubble_view, this)
        mRootView = findViewById(R.id.live_ask_answer_content_root)
        mBubbleIcon = findViewById(R.id.live_sdk_answer_bubble_icon)
        mBubbleTvMsgContent = findViewById(R.id.live_ask_answer_bubble_tv_message)
        // `listener` is read at click time, so it may be assigned after construction.
        mRootView.setOnClickListener { listener?.onRootClick(questionId) }
        visibility = View.GONE
    }

    /**
     * 设置冒泡内容
     */
    private fun setBubbleTvMsgContent(content: String) {
        // Empty content leaves the previous icon and text in place.
        if (content.isNotEmpty()) {
            mBubbleIcon.setBackgroundResource(getIcon())
            // The line count is known only after layout, so this listener is registered before the
            // text is set and removes itself on its first callback. For example, text that wraps
            // to two lines gets an 8dp radius, and a single line gets 13dp.
            mBubbleTvMsgContent.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mBubbleTvMsgContent.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val lineCount = mBubbleTvMsgContent.lineCount
                    val background = mRootView.background
                    // 根据内容多行还是单行，设置不同的半径
                    (background as GradientDrawable).cornerRadius = LiveUIUtils.dp2px(if (lineCount > 1) 8F else 13F).toFloat()
                }
            })
            mBubbleTvMsgContent.text = content
        }
    }

    /**
     * 执行显示冒泡控件。
     */
    fun executeInto(content: String, questionId: String) {
        if (!bubbleEnable) return
        if (content.isEmpty()) {
            return
        }
        // The first question shown wins; later ones are dropped until `executeOuter` resets the
        // flag.
        if (isShowing) {
            return
        }
        isShowing = true
        this.questionId = questionId
        setBubbleTvMsgContent(content)
        visibility = View.VISIBLE
    }

    /**
     * 重置冒泡显示状态
     */
    fun executeOuter() {
        // The bubble is not hidden here; the caller hides it separately if needed.
        isShowing = false
    }

    /**
     * 获取回答的图标
     */
    fun getIcon() = if (LiveSdkRuntime.liveContext.isNightMode()) R.drawable.liveshow_ask_tip_icon_white_night else R.drawable.liveshow_ask_tip_icon_white_day

    fun onDestroy(){
        setGone()
    }

    interface OnClickListener{
        fun onRootClick(questionId: String)
    }

    /**
     * Disabling hides the bubble at once but keeps `isShowing`, so re-enabling and then calling
     * `showBubbleView` restores it.
     */
    fun setBubbleEnable(enable: Boolean) {
        bubbleEnable = enable
        if (!enable) {
            setGone()
        }
    }

    /**
     * 关闭 冒泡
     */
    fun setGone() {
        visibility = View.GONE
    }

    /**
     * 显示 冒泡
     */
    fun showBubbleView() {
        if (isShowing && bubbleEnable) {
            visibility = View.VISIBLE
        }
    }

    override fun render(state: LiveState) {
        TODO("Not yet implemented")
    }
}
