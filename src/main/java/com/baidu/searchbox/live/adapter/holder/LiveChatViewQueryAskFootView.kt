/*
 * Shows a chat footer line made of a search-origin prefix and the message text, with a tag icon
 * whose clicks go to the item listener. It also tells that listener once, through
 * onItemQueryAskExit, that the footer is exiting. That happens when a delayed handler message
 * fires five seconds after construction, or earlier if updateViewStatus finds the store's
 * isQueryAskSucess no longer false. The isViewExit flag makes sure only the first of these two
 * paths sends the notice. release cancels a pending timer, and InnerHandler holds the view only
 * weakly, so a queued message does not keep it alive.
 */
package com.baidu.searchbox.live.adapter.holder

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.frame.Store
import com.baidu.live.utils.StringUtils
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.SkinUtils

import java.lang.ref.WeakReference

/**
 * Only attrs and defStyleAttr have defaults, so the listener and manager must always be supplied.
 */
class LiveChatViewQueryAskFootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val mItemClickListener: LiveChatListAdapter.LiveChatItemClickListener, private val manager: ComponentArchManager) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Created during property initialization, before init runs, so initView can post to it.
     */
    private val mHandler = InnerHandler(this)
    private var mMessageBean: LiveMessageBean? = null
    private lateinit var askTagImageView: ImageView
    private lateinit var mRootView: View
    private lateinit var content: TextView
    /**
     * Set by whichever exit path runs first; both paths check it, so onItemQueryAskExit is sent at
     * most once per view instance and is never re-armed.
     */
    private var isViewExit = false
    var store : Store<LiveState>? = null
    init {
        // The store must be assigned before initView, which reads it to pick the icon and decide
        // whether to start the timer.
        store = manager.getStore()
        initView()
    }

    /**
     * Replaces the whole text on each call: the prefix is coloured liveshow_alc6 and the content
     * liveshow_alc2. If content is null, only the prefix is shown.
     */
    private fun renderContent(message: LiveMessageBean) {
        var contentBuilder = SpannableStringBuilder()
        //搜索回答引导文案
        var queryAskTag = getQueryTag()
        val queryAsk = SpannableString(queryAskTag)
        queryAsk.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.liveshow_alc6)), 0, queryAsk.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        contentBuilder.append(queryAsk)

        message.content?.let {
            val spannableString = SpannableString(it)
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.liveshow_alc2)), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            contentBuilder.append(spannableString)
        }
        content.text = contentBuilder
    }

    private fun getQueryTag() : String {
        return "来自搜索："
    }

    /**
     * Reached only from InnerHandler when the delayed exit message fires.
     */
    private fun viewExit() {
        if (!isViewExit){
            mItemClickListener.onItemQueryAskExit(mMessageBean)
            isViewExit = true
        }
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_chat_item_query_foot, this)
        mRootView = findViewById(R.id.liveshow_chat_item_query_foot_layout)
        content = mRootView.findViewById(R.id.liveshow_chat_item_query_foot_content)
        askTagImageView = mRootView.findViewById(R.id.liveshow_chat_item_query_foot_tag)
        mRootView.setBackgroundResource(R.drawable.liveshow_chat_item_bg_default)
        // Any null along this chain yields null. When StringUtils.isNull reports the value null,
        // the plain query icon is used; otherwise the emotional variant is used.
        var isEmotional : String? = store?.state?.intent?.schemeData?.extParams?.optJSONObject("ext")?.optString("askScheme")
        if (StringUtils.isNull(isEmotional)) {
            askTagImageView.setBackgroundDrawable(SkinUtils.getDrawable(context!!.resources, R.drawable.live_ask_from_query_chat_msg_icon))
        } else {
            askTagImageView.setBackgroundDrawable(SkinUtils.getDrawable(context!!.resources, R.drawable.live_ask_from_query_emotional_chat_msg_icon))
        }
        askTagImageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clicks before updateView has stored a message are ignored.
                if (mMessageBean != null) {
                    mItemClickListener.onItemQueryAskClick(mMessageBean!!)
                }
            }
        })
        // The timer starts only when a state exists and reports false. A null store or state
        // starts no timer, so exit can then come only from updateViewStatus.
        if (store?.state?.isQueryAskSucess() == false) {
            mHandler.sendEmptyMessageDelayed(MSG_QUERY_ASK_FOOT_EXIT, 5000L)
        }
    }

    /**
     * Cancels only the pending timer. isViewExit is left as it is, and no exit notice is sent.
     */
    fun release(){
        mHandler.removeMessages(MSG_QUERY_ASK_FOOT_EXIT)
    }

    /**
     * Null or empty content is ignored entirely, so the previous message and text stay on screen.
     */
    fun updateView(message: LiveMessageBean){
        if (!TextUtils.isEmpty(message.content)) {
            mMessageBean = message
            renderContent(message)
            updateViewStatus()
        }
    }

    /**
     * False keeps the icon visible. True, or a missing store or state, hides it, sends the exit
     * notice if none was sent, and cancels the timer so it cannot fire a second notice.
     */
    fun updateViewStatus(){
        mMessageBean?.let {
            if ((!TextUtils.isEmpty(it.content))) {
                if (store?.state?.isQueryAskSucess() == false) {
                    askTagImageView.visibility = View.VISIBLE
                } else {
                    askTagImageView.visibility = View.GONE
                    if (!isViewExit){
                        mItemClickListener.onItemQueryAskExit(mMessageBean)
                        mHandler.removeMessages(MSG_QUERY_ASK_FOOT_EXIT)
                        isViewExit = true
                    }
                }
            }
        }
    }

    companion object {
        const val MSG_QUERY_ASK_FOOT_EXIT = 1

        /**
         * The no-argument Handler binds to the looper of the thread that constructs the view, so
         * exit runs on that thread.
         */
        class InnerHandler(view: LiveChatViewQueryAskFootView): Handler() {
            private val mRef : WeakReference<LiveChatViewQueryAskFootView> = WeakReference(view)

            override fun handleMessage(msg: Message) {
                when(msg.what) {
                    MSG_QUERY_ASK_FOOT_EXIT -> {
                        // If the view was already collected, the message is dropped silently.
                        if (mRef.get() != null) {
                            (mRef.get() as LiveChatViewQueryAskFootView).viewExit()
                        }
                    }
                }
            }
        }
    }
}
