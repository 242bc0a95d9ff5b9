/*
 * Base LinearLayout for a pay audio chat panel; subclasses fill it through setPayAudioChatData and
 * report clicks through the listener stored by setClickEventListener.
 */
package com.baidu.live.chat.view

import android.content.Context
import android.widget.LinearLayout

import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean

abstract class AbsLivePayAudioChatView(context: Context) : LinearLayout(context) {
    var payAudioChatViewEventListener: PayAudioChatViewEventListener? = null

    /**
     * initView runs while the superclass is being constructed, so inside a subclass's initView
     * that subclass's own property initializers have not yet run.
     */
    init {
        initView(context)
    }

    abstract fun initView(context: Context?)

    abstract fun setPayAudioChatData(items: List<LivePayAudioChatItemBean>?, scene: Int)

    fun setClickEventListener(listener: PayAudioChatViewEventListener?) {
        payAudioChatViewEventListener = listener
    }

    interface PayAudioChatViewEventListener {
        fun onFreeAudioChat(itemBean: LivePayAudioChatItemBean?)

        fun onPayAudioChat(tdNum: String?, payModel: String?, itemBean: LivePayAudioChatItemBean?, applyScene: Int)

        fun showH5(url: String?)

        fun onOpenCharge()
    }

    abstract fun updateTdDisplay()
}
