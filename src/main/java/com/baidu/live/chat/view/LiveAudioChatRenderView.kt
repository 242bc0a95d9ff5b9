package com.baidu.live.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.baidu.live.arch.frame.State
import com.baidu.live.arch.frame.ext.ReduxView

import kotlin.jvm.JvmOverloads

class LiveAudioChatRenderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ReduxView<State> {

    private var videoHolder: FrameLayout? = null

    init {
        initView()
        initRes()
    }

    private fun initView() {
        videoHolder = FrameLayout(context)
    }

    private fun initRes() {

    }

    /**
     * Leaves the view unchanged for every State passed in.
     */
    override fun render(state: State) {

    }
}
